package com.telrirex.xinghuo.api;

import com.telrirex.xinghuo.model.ChargeBean;
import com.telrirex.xinghuo.model.CommonListResponse;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.pay.OrderBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 充值
 */
public interface ChargeApi {
    /**
     * 获取充值列表
     */
    @GET("/v1/deposit/packs")
    Observable<CommonListResponse<ChargeBean>> getChargeList();

    /**
     * @param paramsBody 充值订单参数
     * @return 充值订单信息
     */
    @POST("/v1/deposit/pay")
    Observable<CommonResponse<OrderBean>> orderInfo(@Body RequestBody paramsBody);
}
