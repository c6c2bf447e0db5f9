/*
 * Retrofit interface that declares the app's HTTP calls; ApiClient builds implementations of it.
 * Most methods take the full endpoint through @Url, which replaces the base URL when absolute,
 * plus a cid header. Form posts send their @Field values URL-encoded, @Body posts are serialized
 * by the Gson converter, and @Query values are appended to the URL. getDistanceMatrix and
 * getGeocoder instead carry fixed relative paths, so they resolve correctly only on the maps
 * service. Each returned Call runs once; a retry needs clone.
 */
package com.telvolio.driver.api;

import com.telvolio.driver.models.data.GetDriverDestinationResponse;
import com.telvolio.driver.models.data.RegisterPilotData;
import com.telvolio.driver.models.response.AcceptCallResponse;
import com.telvolio.driver.models.response.ArrivedResponse;
import com.telvolio.driver.models.response.BeginRideResponse;
import com.telvolio.driver.models.response.CancelRideResponse;
import com.telvolio.driver.models.response.ConversationChatResponse;
import com.telvolio.driver.models.response.EndRideResponse;
import com.telvolio.driver.models.response.GetConversationIdResponse;
import com.telvolio.driver.models.response.RejectCallResponse;
import com.telvolio.driver.models.response.SendMessageResponse;
import com.telvolio.driver.models.response.UpdateConversationStatusResponse;
import com.telvolio.driver.models.response.UpdateDropOffResponse;
import com.telvolio.driver.models.response.AccountNumbersResponse;
import com.telvolio.driver.models.response.ChangePinResponse;
import com.telvolio.driver.models.response.CheckDriverStatusResponse;
import com.telvolio.driver.models.response.ClientTokenResponse;
import com.telvolio.driver.models.response.CommonResponse;
import com.telvolio.driver.models.response.ContactNumbersResponse;
import com.telvolio.driver.models.response.CreditsBaseSysResponse;
import com.telvolio.driver.models.response.DeleteCardResponse;
import com.telvolio.driver.models.response.DocumentResponse;
import com.telvolio.driver.models.response.DriverDestResponse;
import com.telvolio.driver.models.response.DriverStatisticsResponse;
import com.telvolio.driver.models.response.FeedbackResponse;
import com.telvolio.driver.models.response.ForgotPasswordResponse;
import com.telvolio.driver.models.response.FreeDriverResponse;
import com.telvolio.driver.models.response.GeocoderApi;
import com.telvolio.driver.models.response.GetBrandResponse;
import com.telvolio.driver.models.response.GetCardResponse;
import com.telvolio.driver.models.response.GetMaskedNoResponse;
import com.telvolio.driver.models.response.GetModelResponse;
import com.telvolio.driver.models.response.GetProfileResponse;
import com.telvolio.driver.models.response.GoogleDistanceMatrixApi;
import com.telvolio.driver.models.response.LoginResponse;
import com.telvolio.driver.models.response.LogoutResponse;
import com.telvolio.driver.models.response.MaskedNoBusyResponse;
import com.telvolio.driver.models.response.NearByDriversResponse;
import com.telvolio.driver.models.response.PaymentApiResponse;
import com.telvolio.driver.models.response.PilotStatusResponse;
import com.telvolio.driver.models.response.RegisterResponse;
import com.telvolio.driver.models.response.SetPaymentMethodResponse;
import com.telvolio.driver.models.response.SettingsResponse;
import com.telvolio.driver.models.response.SignUpSettingsResponse;
import com.telvolio.driver.models.response.TripHistoryResponse;
import com.telvolio.driver.models.response.TripMissedHistoryResponse;
import com.telvolio.driver.models.response.UpdateProfileResponse;
import com.telvolio.driver.models.response.UploadAudioFile;
import com.telvolio.driver.models.response.ValidateUniqueEmailResponse;
import com.telvolio.driver.models.response.VerifyCodeResponse;
import com.telvolio.driver.models.response.VerifyNumberResponse;
import com.telvolio.driver.models.response.WalletHistoryResponse;
import com.squareup.okhttp.RequestBody;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.http.Url;

public interface ApiService {

    /**
     * Posts the login form. demo goes out as the text true or false, and lat and lng are plain
     * strings, so callers format the coordinates themselves.
     */
    @FormUrlEncoded
    @POST
    Call<LoginResponse> login(@Url String url,
                              @Header("cid") String cid,
                              @Field("demo") boolean demo,
                              @Field("ph") String ph,
                              @Field("pin") String pin,
                              @Field("dType") String dType,
                              @Field("regid") String regid,
                              @Field("app_version") String appVersion,
                              @Field("lat") String lat,
                              @Field("lng") String lng);

    /**
     * The pair _id and token_id identifies the session here and in most calls below; driver_id is
     * posted in addition to them.
     */
    @FormUrlEncoded
    @POST
    Call<LogoutResponse> logout(@Url String url,
                                @Header("cid") String cid,
                                @Field("_id") String _id,
                                @Field("token_id") String tokenId,
                                @Field("driver_id") String driverId);

    /**
     * This GET has no body: _id, token_id and uType go into the query string, so they appear in
     * the request URL.
     */
    @GET
    Call<GetProfileResponse> getProfile(@Url String url,
                                        @Header("cid") String cid,
                                        @Query("_id") String _id,
                                        @Query("token_id") String tokenId,
                                        @Query("uType") String uType);

    /**
     * Paged list with page passed as a string. getTripHistory, getAccountNumbers and
     * getTripMissedHistory repeat this same _id, token_id, uType and page shape.
     */
    @GET
    Call<WalletHistoryResponse> getWalletHistory(@Url String url,
                                                 @Header("cid") String cid,
                                                 @Query("_id") String _id,
                                                 @Query("token_id") String tokenId,
                                                 @Query("uType") String uType,
                                                 @Query("page") String page);

    /**
     * It uses the same query shape as getWalletHistory; only the endpoint and the response type
     * differ.
     */
    @GET
    Call<TripHistoryResponse> getTripHistory(@Url String url,
                                             @Header("cid") String cid,
                                             @Query("_id") String _id,
                                             @Query("token_id") String tokenId,
                                             @Query("uType") String uType,
                                             @Query("page") String page);

    @POST
    Call<RegisterResponse> register(@Url String url,
                                    @Header("cid") String cid,
                                    @Body RegisterPilotData user);

    /**
     * It posts phone and uType; verifyCode posts the same two values together with phoneCode.
     */
    @FormUrlEncoded
    @POST
    Call<VerifyNumberResponse> verifyNumber(@Url String url,
                                            @Header("cid") String cid,
                                            @Field("phone") String phone,
                                            @Field("uType") String uType);

    /**
     * The Java parameters run phone, phoneCode, uType. Swapping the two leading strings still
     * compiles but sends each value under the other key.
     */
    @FormUrlEncoded
    @POST
    Call<VerifyCodeResponse> verifyCode(@Url String url,
                                        @Header("cid") String cid,
                                        @Field("phone") String phone,
                                        @Field("phoneCode") String phoneCode,
                                        @Field("uType") String uType);

    /**
     * The request carries nothing but the URL and the cid header.
     */
    @GET
    Call<SignUpSettingsResponse> getSignUpSettings(@Url String url,
                                                   @Header("cid") String cid);

    /**
     * sType is the only query value; getModels sends the same sType plus make.
     */
    @GET
    Call<GetBrandResponse> getBrands(@Url String url,
                                     @Header("cid") String cid,
                                     @Query("sType") String sType);

    @GET
    Call<GetModelResponse> getModels(@Url String url,
                                     @Header("cid") String cid,
                                     @Query("sType") String sType,
                                     @Query("make") String make);

    /**
     * newPinCode comes before oldPinCode in the signature. Both are plain strings, so swapping the
     * arguments compiles and sends each PIN under the other field.
     */
    @FormUrlEncoded
    @POST
    Call<ChangePinResponse> changePin(@Url String url,
                                      @Header("cid") String cid,
                                      @Field("_id") String _id,
                                      @Field("token_id") String tokenId,
                                      @Field("newPinCode") String newPinCode,
                                      @Field("oldPinCode") String oldPinCode,
                                      @Field("uType") String uType);

    /**
     * Only phone is posted; unlike most POSTs here, it carries no _id or token_id.
     */
    @FormUrlEncoded
    @POST
    Call<ForgotPasswordResponse> forgotPassword(@Url String url,
                                                @Header("cid") String cid,
                                                @Field("phone") String phone);

    /**
     * The email travels in the query string, where Retrofit URL-encodes it.
     */
    @GET
    Call<ValidateUniqueEmailResponse> validateUniqueEmail(@Url String url,
                                                          @Header("cid") String cid,
                                                          @Query("email") String email);

    /**
     * It reuses RegisterPilotData as the JSON body, so a change to that class alters both the
     * registration and the profile-update payloads.
     */
    @POST
    Call<UpdateProfileResponse> updateProfile(@Url String url,
                                              @Header("cid") String cid,
                                              @Body RegisterPilotData user);

    /**
     * This is the only POST without a cid header; all eight values are sent as form fields, with
     * _id and token_id first.
     */
    @FormUrlEncoded
    @POST
    Call<MaskedNoBusyResponse> updateMaskedNoBusy(@Url String url,
                                                  @Field("_id") String _id,
                                                  @Field("token_id") String tokenId,
                                                  @Field("number") String number,
                                                  @Field("type") String type,
                                                  @Field("pid") String pid,
                                                  @Field("did") String did,
                                                  @Field("phone") String phone,
                                                  @Field("tid") String tid);

    /**
     * from and to are strings passed straight into the query, so their format is whatever the
     * caller builds.
     */
    @GET
    Call<DriverStatisticsResponse> getDriverStatistics(@Url String url,
                                                       @Header("cid") String cid,
                                                       @Query("_id") String _id,
                                                       @Query("token_id") String tokenId,
                                                       @Query("from") String from,
                                                       @Query("to") String to);

    /**
     * token is a separate key from token_id; both are posted alongside _id.
     */
    @FormUrlEncoded
    @POST
    Call<SetPaymentMethodResponse> setPaymentMethod(@Url String url,
                                                    @Header("cid") String cid,
                                                    @Field("_id") String _id,
                                                    @Field("token_id") String tokenId,
                                                    @Field("token") String token);

    /**
     * credit is an int written into the form as decimal text; for example, 250 is sent as
     * credit=250.
     */
    @FormUrlEncoded
    @POST
    Call<CommonResponse> addCredit(@Url String url,
                                   @Header("cid") String cid,
                                   @Field("_id") String _id,
                                   @Field("token_id") String tokenId,
                                   @Field("credit") int credit);

    /**
     * The query uses the key id rather than _id, and no token_id is sent.
     */
    @GET
    Call<CreditsBaseSysResponse> getCreditsBaseSys(@Url String url,
                                                   @Header("cid") String cid,
                                                   @Query("id") String id);

    /**
     * It posts the same three keys as saveCard but takes token first and _id last, so positional
     * arguments differ between the two methods.
     */
    @FormUrlEncoded
    @POST
    Call<GetCardResponse> saveCardToken(@Url String url,
                                        @Header("cid") String cid,
                                        @Field("token") String token,
                                        @Field("token_id") String tokenId,
                                        @Field("_id") String _id);

    /**
     * There is no cid header; the Java parameter id is sent under the query key _id.
     */
    @GET
    Call<GetMaskedNoResponse> getMaskedNo(@Url String url,
                                          @Query("_id") String id,
                                          @Query("token_id") String tokenId);

    /**
     * It queries only by the session pair _id and token_id.
     */
    @GET
    Call<GetDriverDestinationResponse> getDriverDestination(@Url String url,
                                                            @Header("cid") String cid,
                                                            @Query("_id") String _id,
                                                            @Query("token_id") String tokenId);

    /**
     * The fixed relative path resolves against the maps service base URL. origins and destinations
     * pass through unchanged, so callers build the Distance Matrix syntax; googleApiMatrixKey goes
     * out as key.
     */
    @GET("maps/api/distancematrix/json")
    Call<GoogleDistanceMatrixApi> getDistanceMatrix(@Query("origins") String origins,
                                                    @Query("destinations") String destinations,
                                                    @Query("key") String googleApiMatrixKey);

    /**
     * lat, lng and address are three independent strings; nothing here ties them together, so
     * callers must send a matching set.
     */
    @FormUrlEncoded
    @POST
    Call<DriverDestResponse> updateDriverDestination(@Url String url,
                                                     @Header("cid") String cid,
                                                     @Field("_id") String _id,
                                                     @Field("token_id") String tokenId,
                                                     @Field("lat") String lat,
                                                     @Field("lng") String lng,
                                                     @Field("address") String address);

    /**
     * Like getSignUpSettings, it sends only the URL and the cid header.
     */
    @GET
    Call<DocumentResponse> getDocument(@Url String url,
                                       @Header("cid") String cid);

    /**
     * The session pair goes in the query string; getPilotStatus sends the same values but parses a
     * different response type.
     */
    @GET
    Call<CheckDriverStatusResponse> getDriverStatus(@Url String url,
                                                    @Header("cid") String cid,
                                                    @Query("_id") String _id,
                                                    @Query("token_id") String tokenId);

    /**
     * It is sent as a form POST whose body holds only _id and token_id.
     */
    @FormUrlEncoded
    @POST
    Call<PaymentApiResponse> getPaymentStatus(@Url String url,
                                              @Header("cid") String cid,
                                              @Field("_id") String _id,
                                              @Field("token_id") String tokenId);

    /**
     * This is also a POST despite the get prefix, and its body likewise holds only the session
     * pair.
     */
    @FormUrlEncoded
    @POST
    Call<ClientTokenResponse> getClientToken(@Url String url,
                                             @Header("cid") String cid,
                                             @Field("_id") String _id,
                                             @Field("token_id") String tokenId);

    /**
     * It shares the paged query shape of getWalletHistory.
     */
    @GET
    Call<AccountNumbersResponse> getAccountNumbers(@Url String url,
                                                   @Header("cid") String cid,
                                                   @Query("_id") String _id,
                                                   @Query("token_id") String tokenId,
                                                   @Query("uType") String uType,
                                                   @Query("page") String page);

    /**
     * It sends the same keys as saveCardToken, but the Java parameters run _id, token_id, token.
     */
    @FormUrlEncoded
    @POST
    Call<GetCardResponse> saveCard(@Url String url,
                                   @Header("cid") String cid,
                                   @Field("_id") String _id,
                                   @Field("token_id") String tokenId,
                                   @Field("token") String token);

    /**
     * It reads with the session pair and returns GetCardResponse, the same type both save calls
     * return.
     */
    @GET
    Call<GetCardResponse> getCard(@Url String url,
                                  @Header("cid") String cid,
                                  @Query("_id") String _id,
                                  @Query("token_id") String tokenId);

    /**
     * It has the same paged query shape as getTripHistory.
     */
    @GET
    Call<TripMissedHistoryResponse> getTripMissedHistory(@Url String url,
                                                         @Header("cid") String cid,
                                                         @Query("_id") String _id,
                                                         @Query("token_id") String tokenId,
                                                         @Query("uType") String uType,
                                                         @Query("page") String page);

    /**
     * s_ver is sent with uType, and _id comes last in the parameters rather than straight after
     * cid.
     */
    @GET
    Call<SettingsResponse> getSettings(@Url String url,
                                       @Header("cid") String cid,
                                       @Query("uType") String uType,
                                       @Query("s_ver") String sVer,
                                       @Query("_id") String _id);

    /**
     * The quotes inside the part name end the name value and append a filename, so the part goes
     * out named file with filename audio.wav. The RequestBody supplies the bytes and their media
     * type.
     */
    @Multipart
    @POST
    Call<UploadAudioFile> uploadAudioFile(@Url String url,
                                          @Header("cid") String cid,
                                          @Part("file\"; filename=\"audio.wav\" ") RequestBody body);

    /**
     * This is a relative path like getDistanceMatrix; latlng is one comma-joined string, for
     * example 12.5,77.6.
     */
    @GET("maps/api/geocode/json")
    Call<GeocoderApi> getGeocoder(@Query("latlng") String latlng,
                                  @Query("key") String key);

    /**
     * It takes the same session query as getDriverStatus.
     */
    @GET
    Call<PilotStatusResponse> getPilotStatus(@Url String url,
                                             @Header("cid") String cid,
                                             @Query("_id") String _id,
                                             @Query("token_id") String tokenId);

    /**
     * The card is identified by the form key token, the same key that saveCard posts.
     */
    @FormUrlEncoded
    @POST
    Call<DeleteCardResponse> deleteCard(@Url String url,
                                        @Header("cid") String cid,
                                        @Field("_id") String _id,
                                        @Field("token_id") String tokenId,
                                        @Field("token") String token);

    /**
     * limit and radius are strings, so the text the caller passes, such as 10 or 5000, goes out
     * unchanged, with no range check here.
     */
    @GET
    Call<NearByDriversResponse> getNearbyDrivers(@Url String url,
                                                 @Header("cid") String cid,
                                                 @Query("_id") String _id,
                                                 @Query("token_id") String tokenId,
                                                 @Query("lat") String lat,
                                                 @Query("lng") String lng,
                                                 @Query("limit") String limit,
                                                 @Query("radius") String radius);

    /**
     * rating and amount are strings as well, so numbers such as 4 and 12.50 must be formatted by
     * the caller.
     */
    @FormUrlEncoded
    @POST
    Call<FeedbackResponse> submitFeedback(@Url String url,
                                          @Header("cid") String cid,
                                          @Field("_id") String _id,
                                          @Field("token_id") String tokenId,
                                          @Field("trip_id") String tripId,
                                          @Field("comment") String comment,
                                          @Field("rating") String rating,
                                          @Field("amount") String amount);

    /**
     * It queries only by _id and token_id.
     */
    @GET
    Call<ContactNumbersResponse> getContactNumbers(@Url String url,
                                                   @Header("cid") String cid,
                                                   @Query("_id") String _id,
                                                   @Query("token_id") String tokenId);

    /**
     * The Java parameter available is sent under the form key status as true or false, together
     * with lat and lng.
     */
    @FormUrlEncoded
    @POST
    Call<FreeDriverResponse> updateAvailability(@Url String url,
                                                @Header("cid") String cid,
                                                @Field("_id") String _id,
                                                @Field("token_id") String tokenId,
                                                @Field("status") boolean available,
                                                @Field("lat") String lat,
                                                @Field("lng") String lng);

    /**
     * acceptCall, rejectCall, arrived, beginRide and cancelRide each post the same three keys,
     * _id, token_id and trip_id; only the URL and the response type tell them apart.
     */
    @FormUrlEncoded
    @POST
    Call<AcceptCallResponse> acceptCall(@Url String url,
                                        @Header("cid") String cid,
                                        @Field("_id") String _id,
                                        @Field("token_id") String tokenId,
                                        @Field("trip_id") String tripId);

    /**
     * The form is identical to acceptCall's.
     */
    @FormUrlEncoded
    @POST
    Call<RejectCallResponse> rejectCall(@Url String url,
                                        @Header("cid") String cid,
                                        @Field("_id") String _id,
                                        @Field("token_id") String tokenId,
                                        @Field("trip_id") String tripId);

    /**
     * It posts the session pair plus trip_id.
     */
    @FormUrlEncoded
    @POST
    Call<ArrivedResponse> arrived(@Url String url,
                                  @Header("cid") String cid,
                                  @Field("_id") String _id,
                                  @Field("token_id") String tokenId,
                                  @Field("trip_id") String tripId);

    /**
     * It posts the session pair plus trip_id.
     */
    @FormUrlEncoded
    @POST
    Call<BeginRideResponse> beginRide(@Url String url,
                                      @Header("cid") String cid,
                                      @Field("_id") String _id,
                                      @Field("token_id") String tokenId,
                                      @Field("trip_id") String tripId);

    /**
     * Besides the trip keys, it sends distance, filled from the parameter distanceKm, and points,
     * both as caller-formatted strings.
     */
    @FormUrlEncoded
    @POST
    Call<EndRideResponse> endRide(@Url String url,
                                  @Header("cid") String cid,
                                  @Field("_id") String _id,
                                  @Field("token_id") String tokenId,
                                  @Field("trip_id") String tripId,
                                  @Field("distance") String distanceKm,
                                  @Field("points") String points);

    /**
     * It posts the same three keys as acceptCall.
     */
    @FormUrlEncoded
    @POST
    Call<CancelRideResponse> cancelRide(@Url String url,
                                        @Header("cid") String cid,
                                        @Field("_id") String _id,
                                        @Field("token_id") String tokenId,
                                        @Field("trip_id") String tripId);

    /**
     * The fields match updateDriverDestination, with trip_id added between the session pair and
     * the coordinates.
     */
    @FormUrlEncoded
    @POST
    Call<UpdateDropOffResponse> updateDropOff(@Url String url,
                                              @Header("cid") String cid,
                                              @Field("_id") String _id,
                                              @Field("token_id") String tokenId,
                                              @Field("trip_id") String tripId,
                                              @Field("lat") String lat,
                                              @Field("lng") String lng,
                                              @Field("address") String address);

    /**
     * The lookup is by trip_id; the three conversation calls below take conversation_id instead.
     */
    @GET
    Call<GetConversationIdResponse> getConversationId(@Url String url,
                                                      @Header("cid") String cid,
                                                      @Query("_id") String _id,
                                                      @Query("token_id") String tokenId,
                                                      @Query("trip_id") String tripId);

    /**
     * conversation_id goes in the query string next to the session pair.
     */
    @GET
    Call<ConversationChatResponse> getConversationChat(@Url String url,
                                                       @Header("cid") String cid,
                                                       @Query("_id") String _id,
                                                       @Query("token_id") String tokenId,
                                                       @Query("conversation_id") String conversationId);

    /**
     * message_type and message are separate form fields; the message text is URL-encoded in the
     * form body.
     */
    @FormUrlEncoded
    @POST
    Call<SendMessageResponse> sendMessage(@Url String url,
                                          @Header("cid") String cid,
                                          @Field("_id") String _id,
                                          @Field("token_id") String tokenId,
                                          @Field("conversation_id") String conversationId,
                                          @Field("message_type") String messageType,
                                          @Field("message") String message);

    /**
     * It posts only the session pair and conversation_id; no status value is sent.
     */
    @FormUrlEncoded
    @POST
    Call<UpdateConversationStatusResponse> updateConversationStatus(@Url String url,
                                                                    @Header("cid") String cid,
                                                                    @Field("_id") String _id,
                                                                    @Field("token_id") String tokenId,
                                                                    @Field("conversation_id") String conversationId);
}
