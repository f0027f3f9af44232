/*
 * Declares the news guessing activity endpoints: browsing all guesses, reading one, placing a bet,
 * and viewing the user's own bets and their totals. getAll and myBet share
 * NewsGuessListResponseBean, so both pages are parsed the same way.
 */
package com.telrirex.xinghuo.api;

import com.telrirex.xinghuo.login.RewardBean;
import com.telrirex.xinghuo.model.CommonResponse;
import com.telrirex.xinghuo.model.GuessNewsBean;
import com.telrirex.xinghuo.model.MyStatisticGuessNewsBean;
import com.telrirex.xinghuo.model.NewsGuessListResponseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NewsGuessApi {
    @GET("/v1/activity/guessnews/all")
    Observable<CommonResponse<NewsGuessListResponseBean>> getAll(@Query("pageNum") int pageNum,
                                                                 @Query("pageSize") int pageSize);

    @GET("/v1/activity/guessnews/detail")
    Observable<CommonResponse<GuessNewsBean>> getDetail(@Query("guessNewsId") int guessNewsId);

    /**
     * Places a bet by naming the guess, the chosen option and the coin amount, all as query
     * parameters on a POST, and the reply's payload is parsed as RewardBean.
     */
    @POST("/v1/activity/guessnews/participate")
    Observable<CommonResponse<RewardBean>> participateGuessNews(@Query("guessNewsId") int guessNewsId,
                                                              @Query("guessNewsItemId") int guessNewsItemId,
                                                              @Query("coin") int coin);

    @GET("/v1/activity/guessnews/my")
    Observable<CommonResponse<NewsGuessListResponseBean>> myBet(@Query("pageNum") int pageNum,
                                                                @Query("pageSize") int pageSize);

    @GET("/v1/activity/guessnews/myStatistic")
    Observable<CommonResponse<MyStatisticGuessNewsBean>> myStatistic();
}
