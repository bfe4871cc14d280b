/*
 * Binds a paged reply for any row type T: meta is the list of rows, and paging carries currentPage
 * and total. T is erased at run time, so a parser needs the full generic type, such as a
 * TypeReference, to build the elements of meta as T.
 */
package com.veldetro.project.gxapp.model.beans;

import java.util.List;

/**
 * A page of rows: meta holds the rows and paging says which page this is.
 */
public class DataList<T> {
    private PagingBean paging;
    private List<T> meta;

    public PagingBean getPaging() {
        return paging;
    }

    public void setPaging(PagingBean paging) {
        this.paging = paging;
    }

    public List<T> getMeta() {
        return meta;
    }

    public void setMeta(List<T> meta) {
        this.meta = meta;
    }

    public static class PagingBean {
        private int currentPage;
        private int total;

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
