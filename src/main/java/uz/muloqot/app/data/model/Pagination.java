/*
 * Paging request pairing a start offset with a page size. The offset is a boxed Long so it can be
 * left null.
 */
package uz.muloqot.app.data.model;

public class Pagination {

    public Long offset;
    public int limit;

    public Pagination(Long offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }
}
