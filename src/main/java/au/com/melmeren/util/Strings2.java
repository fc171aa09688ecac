package au.com.melmeren.util;

public final class Strings2 {
    /**
     * For a string containing lower-case letters, an upper-case letter stays upper-case only when it is
     * not the first character and is not flanked by upper-case letters on both sides; other upper-case
     * letters are lower-cased. Strings without lower-case letters are returned unchanged.
     */
    public static String normalizeCase(String original) {
        final char[] originalChars = original.toCharArray();

        if (!hasNoLowerCase(originalChars)) {
            final char[] normalizedChars = new char[originalChars.length];
            for (int pos = 0; pos < originalChars.length; pos++) {
                final boolean isFirst = (pos == 0);
                final boolean isLast = (pos == originalChars.length-1);
                final boolean isUpper = Character.isUpperCase(originalChars[pos]);
                // At the edges the missing neighbour counts as the same case as the letter itself,
                // so a trailing capital after a capital counts as flanked.
                final boolean isPrecededByUppper = isFirst?isUpper:Character.isUpperCase(originalChars[pos-1]);
                final boolean isFollowedByUpper = isLast?isUpper:Character.isUpperCase(originalChars[pos+1]);
                // The first character is always lower-cased. For example, "HTTPServer" becomes
                // "httpServer" and "MyURL" becomes "MyurL".
                final boolean normallyUpper = !isFirst && isUpper && !(isFollowedByUpper && isPrecededByUppper);

                // Upper-case letters can only stay or be lowered; nothing is ever raised, because
                // normallyUpper implies isUpper.
                if (isUpper != normallyUpper) {
                    if (normallyUpper) {
                    	normalizedChars[pos] = Character.toUpperCase(originalChars[pos]);
                    } else {
                    	normalizedChars[pos] = Character.toLowerCase(originalChars[pos]);
                    }
                } else {
                	normalizedChars[pos] = originalChars[pos];
                }
            }
            original = new String(normalizedChars);
        }
        return original;
    }

    public static boolean hasNoLowerCase(final char[] chars) {
        for (final char c : chars) {
            if (Character.isLowerCase(c))
            	return false;
        }
        return true;
    }
    
    public static boolean isBlank(final String value) {
    	// Null, empty and whitespace-only strings all count as blank, where whitespace is what
    	// trim removes.
    	if (value == null || value.length() == 0 || value.trim().length() == 0) {
    		return true;
    	}
    	return false;
    }
}
