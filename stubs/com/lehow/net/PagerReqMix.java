// Stand-in for com.lehow.net.PagerReqMix (the maker's network module): a paged request body,
// sent by Gson as {"pageNo":..,"pageSize":..,"entity":{..}}.
package com.lehow.net;

public class PagerReqMix<P> {
    private int pageNo;
    private int pageSize = 20;
    private P entity;

    public static <P> PagerReqMix<P> create(int page, P params) {
        PagerReqMix<P> mix = new PagerReqMix<>();
        mix.pageNo = page;
        mix.entity = params;
        return mix;
    }

    public PagerReqMix<P> resetPagerSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
