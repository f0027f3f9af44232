package com.telrirex.xinghuo.api;

import com.telrirex.xinghuo.login.RewardBean;
import com.telrirex.xinghuo.model.ChangeWinPrizeBean;
import com.telrirex.xinghuo.model.ChangeWinPrizeDetailBean;
import com.telrirex.xinghuo.model.CommonListResponse;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.OpenWinPrizeInfoBean;
import com.telrirex.xinghuo.model.WinPrizeListResponseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 赞赏任务→抽奖
 */
public interface ChangeWinPrizeApi {
    /**
     * 获取赞赏任务→抽奖info
     *
     */
    @GET("/v1/activity/winPrize/info")
    Observable< CommonResponse<ChangeWinPrizeBean>>  getChangeWinPrizeInfo();

    /**
     * 获取赞赏任务→抽奖当前期的中奖人
     *
     * @param winPrizeInfoId 赞赏任务→抽奖info id
     * @return
     */
    @POST("/v1/activity/winPrize/result")
    Observable<CommonResponse<WinPrizeListResponseBean>>  getPrizeInfoResult(@Query("winPrizeInfoId") int winPrizeInfoId);

    /**
     * 赞赏任务→抽奖已开奖的所有期数
     *
     * @return
     */
    @GET("/v1/activity/winPrize/allOpened")
    Observable< CommonListResponse<OpenWinPrizeInfoBean>>  getAllOpenedPrizeInfoList();

    /**
     * 获取奖品详情
     * @param winPrizeItemId 赞赏任务→抽奖item id
     * @return
     */
    @GET("/v1/activity/winPrize/item")
    Observable< CommonResponse<ChangeWinPrizeDetailBean>> getDetail (@Query("winPrizeItemId") int winPrizeItemId);

    /**
     * 参加赞赏任务→抽奖
     * @param winPrizeItemId 赞赏任务→抽奖item id
     * @param money          抽奖花费的金币
     * @return 参加赞赏任务→抽奖  winPrizeParticipate
     */
    @POST("/v1/activity/winPrize/participate")
    Observable< CommonResponse< RewardBean> >  winPrizeParticipate(@Query("winPrizeItemId") int winPrizeItemId,
                                                                   @Query("money")int money);

}
