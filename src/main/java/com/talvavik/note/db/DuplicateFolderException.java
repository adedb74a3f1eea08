/*
 * Checked exception insertFolder throws when the folder name is already used.
 */
package com.talvavik.note.db;

public class DuplicateFolderException extends Exception {

    public DuplicateFolderException(String name) {
        super("this folder " + name + " has exist.");
    }

}
