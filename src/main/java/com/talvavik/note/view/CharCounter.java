/*
 * Counts characters without spaces, newlines and tabs by subtracting their tally from the length;
 * "a b\n" gives 4 − 2 = 2.
 */
package com.talvavik.note.view;

class CharCounter implements CharCounterStrategy {
    final CountTextView view;

    CharCounter(CountTextView view) {
        this.view = view;
    }

    @Override
    public int countChars(CharSequence text) {
        int white = 0;
        int N = text.length();
        for (int i = 0;i < N;++i) {
            char c = text.charAt(i);
            if (c == ' ' ||
				c == '\n' ||
                c == '\t') {
                white++;
            }
        }
        return N - white;
    }
}
