/*
 * Holder for a public list of GetSlideCountsResponseBean.CountModel entries.
 */
package com.cytavo.official.chat.counts;

import com.cytavo.official.bean.GetSlideCountsResponseBean;

import java.util.List;

public class SlideCounts {
    public List<GetSlideCountsResponseBean.CountModel> counts;
}
