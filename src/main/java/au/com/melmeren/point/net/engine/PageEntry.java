/*
 * Holds a VersionSource and an integer count, both set once by the constructor and only read
 * afterwards.
 */
package au.com.melmeren.point.net.engine;

import au.com.melmeren.version.source.VersionSource;

class PageEntry {

    private VersionSource page;
    private int count;

    public PageEntry(VersionSource aPage, int aCount) {
        page = aPage;
        count = aCount;
    }

    public VersionSource getPage() {
        return page;
    }

    public int getCount() {
        return count;
    }

}
