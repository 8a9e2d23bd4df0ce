package net.openid.appauth.a;

import java.util.Arrays;

/**
 * An immutable version number that supports comparison.
 */
public class h implements Comparable {
    private final long[] components;

    public h(long[] components) {
        this.components = components;
    }

    /**
     * Compares the specified version components and returns an integer indicating which of them
     * is smaller.
     *
     * @param c1 version component 1
     * @param c2 version component 2
     * @return -1 if c1 is smaller than c2, +1 if c1 is bigger than c2, and 0 if both are the same.
     */
    private int compareComponents(long c1, long c2) {
        if (c1 < c2) return -1;
        if (c1 > c2) return +1;
        return 0;
    }

    /**
     * Parse a version from the specified version string that consists of numeric components
     * separated by non-digit characters.
     *
     * @param version version string to parse, e.g., "12.3.0.1"
     * @return parsed version
     */
    public static h a(String version) {
        if (version == null) return new h(new long[0]);

        String[] strComponents = version.split("[^0-9]+");
        long[] components = new long[strComponents.length];

        int i = 0;
        for (String c : strComponents) {
            if (!c.isEmpty()) components[i++] = Long.parseLong(c);
        }

        // Exclude trailing 0s
        while (--i >= 0) {
            if (components[i] > 0) break;
        }
        components = Arrays.copyOf(components, i + 1 /* idx to count */);

        return new h(components);
    }

    /**
     * Compares this version with a specified version.
     *
     * @param other the version to be compared.
     * @return integer indicating which of them is smaller
     */
    public int a(h other) {
        for (int i = 0; i < components.length && i < other.components.length; ++i) {
            int c = compareComponents(components[i], other.components[i]);
            if (c != 0) return c;
        }
        // Note, "3.1" < "3.1.1".
        return compareComponents(components.length, other.components.length);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int compareTo(Object obj) {
        return a((h) obj);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || !(obj instanceof h)) return false;
        return a((h) obj) == 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int h = 0;
        for (long c : components) {
            h = 92821 * h + (int) (c & ~0L);
        }
        return h;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        if (components.length == 0) return "0";

        final StringBuilder sb = new StringBuilder();
        sb.append(components[0]);
        for (int i = 1; i < components.length; ++i) {
            sb.append('.');
            sb.append(components[i]);
        }
        return sb.toString();
    }
}
