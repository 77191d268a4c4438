// Stand-in for Brigadier's StringReader: a cursor over a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }

    /** Reads characters of 0-9 A-Z a-z _ - . + */
    public String readUnquotedString() { return read("[0-9A-Za-z_.+-]"); }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String number = read("[0-9.-]");
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            cursor = start;
            String text = number.isEmpty() ? "Expected integer" : "Invalid integer '" + number + "'";
            throw new SimpleCommandExceptionType(() -> text).createWithContext(this);
        }
    }

    private String read(String allowed) {
        int start = cursor;
        while (canRead() && String.valueOf(peek()).matches(allowed)) skip();
        return string.substring(start, cursor);
    }
}
