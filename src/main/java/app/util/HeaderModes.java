package app.util;

public final class HeaderModes {
    /**
     * The row a CSV table takes its date from: header mode 1 gives 0 (first row), 2 gives 1 (second
     * row), 3 gives 2 (last row with values).
     */
    public static int toIndex(int headerMode) {
        return headerMode - 1;
    }
}
