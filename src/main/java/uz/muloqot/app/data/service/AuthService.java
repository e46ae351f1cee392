/*
 * Declares the account endpoints under /mobile/account: requesting a phone verification code,
 * creating an account, logging in, authenticating with phone verification data and exchanging a
 * transfer token. Most paths have a blocking form that returns JSend and an asynchronous callback
 * form. Every call except the code request yields an AccessToken.
 */
package uz.muloqot.app.data.service;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

import uz.muloqot.app.data.model.AccessToken;
import uz.muloqot.app.data.model.AuthInfo;
import uz.muloqot.app.data.model.BaseResult;
import uz.muloqot.app.data.model.JSend;
import uz.muloqot.app.data.model.PhoneLoginInfo;
import uz.muloqot.app.data.model.PhoneVerificationData;
import uz.muloqot.app.data.model.TransferToken;
import uz.muloqot.app.data.model.UserInfo;
import uz.muloqot.app.data.service.support.ApiCallback;

/**
 * Methods to perform registration, auth codes and logins
 */
public interface AuthService {

    /**
     * Requests a verification code for the given phone login.
     */
    @POST("/mobile/account/code")
    JSend sendVerificationCode(@Body PhoneLoginInfo login);

    /**
     * Unlike the other asynchronous calls here, this one takes a plain Retrofit Callback, so the
     * response is decoded as BaseResult instead of going through ApiCallback.
     */
    @POST("/mobile/account/code")
    void sendVerificationCode(@Body PhoneLoginInfo login, Callback<BaseResult> callback);

    @POST("/mobile/account/create")
    JSend<AccessToken> register(@Body UserInfo info);

    @POST("/mobile/account/create")
    void register(@Body UserInfo info, ApiCallback<AccessToken> callback);

    @POST("/mobile/account/login")
    void login(@Body AuthInfo authInfo, ApiCallback<AccessToken> callback);

    @POST("/mobile/account/login")
    JSend<AccessToken> login(@Body AuthInfo authInfo);

    /**
     * Posts PhoneVerificationData rather than AuthInfo; this path and transfer are declared only
     * in asynchronous form.
     */
    @POST("/mobile/account/auth")
    void auth(@Body PhoneVerificationData authInfo, ApiCallback<AccessToken> callback);

    @POST("/mobile/account/transfer")
    void transfer(@Body TransferToken transferToken, ApiCallback<AccessToken> callback);
}
