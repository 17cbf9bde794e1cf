package com.example.infinitebrush.presenter;

import com.example.infinitebrush.bean.ProfitBean;

/**
 * Backend call of the earnings screen. Form-encoded POST to Constants.BASE_URL + path, JSON reply
 * {"status","msg","data"}.
 * <ul>
 * <li>GoldFindprofit: gold/findprofit, userid, page (from "1"), type ("1" gold, "2" cash) ->
 * status "1" with data: {gold, money, examine (cash under review), list: [{brief, mytime, status
 * ("1" out, "0" in), number}]}; status "2" when that page has no records (data still carries gold,
 * money and examine); "0" failure</li>
 * </ul>
 */
public class ProfitPresenter {
    private ProfitListener profitListener;

    public void setProfitListener(ProfitListener profitListener) {
        this.profitListener = profitListener;
    }

    public void GoldFindprofit(String userid, String page, String type) {
        Backend.post("gold/findprofit", ProfitBean.class, new Backend.Reply<ProfitBean>() {
            @Override
            public void onReply(ProfitBean bean) {
                profitListener.GoldFindprofit(bean);
            }
        }, "userid", userid, "page", page, "type", type);
    }

    public interface ProfitListener {
        void GoldFindprofit(ProfitBean profitBean);
    }
}
