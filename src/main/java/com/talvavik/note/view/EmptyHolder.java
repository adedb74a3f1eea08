/*
 * Package-private class with no members and no behavior.
 */
package com.talvavik.note.view;

class EmptyHolder {
}
