/*
 * Declares the shop endpoints for listing goods and managing delivery addresses, each returned as
 * an Observable of CommonResponse. Pagination here uses pageNum and pageSize rather than size and
 * next.
 */
package com.telrirex.xinghuo.api;

import com.telrirex.xinghuo.model.AddressListResponseBean;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.GoodsListResponseBean;
import com.telrirex.xinghuo.model.GuessNewsBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MallApi {
    /**
     * All three parameters are primitive ints, so each is always sent, even when zero, and a
     * caller cannot leave a filter out by passing null.
     */
    @GET("/v1/shop/goods/list")
    Observable<CommonResponse<GoodsListResponseBean>> goodsList(@Query("category") int category,
                                                                @Query("pageNum") int pageNum,
                                                                @Query("pageSize") int pageSize);

    /**
     * Both paging values are always sent, for example pageNum=1&pageSize=20, since ints cannot be
     * null.
     */
    @GET("/v1/shop/address/list")
    Observable<CommonResponse<AddressListResponseBean>> addressList(@Query("pageNum") int pageNum,
                                                                    @Query("pageSize") int pageSize);


    /**
     * Posts to the add endpoint with every field as a query parameter, not a body.
     */
    @POST("/v1/shop/address/add")
    Observable<CommonResponse<GuessNewsBean>> addAddress(@Query("contactPerson") String contactPerson,
                                                               @Query("contactPhone") String contactPhone,
                                                               @Query("provinceName") String provinceName,
                                                               @Query("cityName") String cityName,
                                                               @Query("areaName") String areaName,
                                                               @Query("address") String address,
                                                               @Query("isDefault") int isDefault);

    /**
     * Removes an address by an id passed as a query parameter on a POST. Like addAddress's reply,
     * this one is parsed as GuessNewsBean, the type NewsGuessApi.getDetail also returns.
     */
    @POST("/v1/shop/address/delete")
    Observable<CommonResponse<GuessNewsBean>> deleteAddress(@Query("deliveryAddressId") int deliveryAddressId);
}
