/*
 * Each public method builds one Retrofit call from ApiService, using url(path) and the cid, id and
 * token helpers. send then wraps the call in a RoutingCallback, together with a Delivery that
 * forwards the body to one ApiListener method. RoutingCallback is the one place that splits
 * success from error, so every failure ends in onErrorWithCode unless a subclass overrides failed,
 * as requestProfile does. Some deliveries write to AppPreferences before they notify the listener,
 * so the stored settings, profile or destination are already current when the screen reacts. Trip
 * and chat calls read the trip id from the stored call data when the call is made, so that data
 * must be saved before they run.
 */
package com.telvolio.driver.api2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.telvolio.driver.api.ApiClient;
import com.telvolio.driver.api.ApiService;
import com.telvolio.driver.models.data.GetDriverDestinationResponse;
import com.telvolio.driver.models.data.PlacesResult;
import com.telvolio.driver.models.data.RegisterPilotData;
import com.telvolio.driver.models.data.SettingsData;
import com.telvolio.driver.models.response.AccountNumbersResponse;
import com.telvolio.driver.models.response.BaseResponse;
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
import com.telvolio.driver.models.response.GetModelResponse;
import com.telvolio.driver.models.response.GetProfileResponse;
import com.telvolio.driver.models.response.LoginResponse;
import com.telvolio.driver.models.response.LogoutResponse;
import com.telvolio.driver.models.response.NearByDriversResponse;
import com.telvolio.driver.models.response.NormalCallData;
import com.telvolio.driver.models.response.PaymentApiResponse;
import com.telvolio.driver.models.response.PilotStatusResponse;
import com.telvolio.driver.models.response.RegisterResponse;
import com.telvolio.driver.models.response.SetPaymentMethodResponse;
import com.telvolio.driver.models.response.SettingsResponse;
import com.telvolio.driver.models.response.SignUpSettingsResponse;
import com.telvolio.driver.models.response.TripHistoryResponse;
import com.telvolio.driver.models.response.TripMissedHistoryResponse;
import com.telvolio.driver.models.response.UpdateProfileResponse;
import com.telvolio.driver.models.response.ValidateUniqueEmailResponse;
import com.telvolio.driver.models.response.VerifyCodeResponse;
import com.telvolio.driver.models.response.VerifyNumberResponse;
import com.telvolio.driver.models.response.WalletHistoryResponse;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.util.ApiUrls;
import com.telvolio.driver.util.DialogManager;

import org.apache.commons.lang3.StringUtils;

import java.io.File;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * The one client of ApiService. Each call goes to the server address in use (ApiUrls), with the
 * company id as header "cid" and the driver's _id/token_id from AppPreferences. Retrofit answers on
 * the main thread. A 2xx body goes to the listener's typed callback; a network failure, a non-2xx
 * answer, or (for calls whose screens do not check success themselves) a body with success false
 * goes to onErrorWithCode.
 */
public class DriverApi {

    /**
     * User type sent with the settings, profile, phone-verification, pin and history requests.
     */
    private static final String U_TYPE = "driver";

    public DriverApi() {
    }

    /**
     * Hands a successful body to the typed callback.
     */
    private interface Delivery<T> {
        /**
         * Called only with a non-null body from a 2xx answer. When checkedByCaller is false and
         * the body is a BaseResponse, it is called only if the body's success flag is true.
         */
        void deliver(T body);
    }

    /**
     * Routes one answer. checkedByCaller: the screen reads success and code from the body itself,
     * so a body with success false still goes to the typed callback.
     */
    private static class RoutingCallback<T> implements Callback<T> {
        private final ApiListener listener;
        private final boolean checkedByCaller;
        private final Delivery<T> delivery;

        RoutingCallback(ApiListener listener, boolean checkedByCaller, Delivery<T> delivery) {
            this.listener = listener;
            this.checkedByCaller = checkedByCaller;
            this.delivery = delivery;
        }

        @Override
        public void onResponse(Response<T> response, Retrofit retrofit) {
            // The body is used only when the status is 2xx; error answers are read from the error
            // body in onHttpError.
            T body = response.body();
            if (response.isSuccess() && body != null) {
                // Example: with checkedByCaller false, a 2xx body of {success:false, code:801}
                // becomes onErrorWithCode(801, message) and the typed callback is skipped. With
                // checkedByCaller true, the same body goes to the typed callback. A body that is
                // not a BaseResponse always goes to the typed callback on 2xx.
                if (!checkedByCaller && body instanceof BaseResponse && !((BaseResponse) body).isSuccess()) {
                    BaseResponse refused = (BaseResponse) body;
                    failed(refused.getCode(), refused.getMessage());
                } else {
                    delivery.deliver(body);
                }
            } else {
                // A 2xx answer with a null body also comes here, so it is reported with its 2xx
                // code and reason instead of being delivered.
                onHttpError(response);
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // Code 0 marks a transport failure that produced no HTTP answer; no HTTP status uses
            // that value.
            failed(0, t.getMessage());
        }

        /**
         * The code and message of the error body's JSON when it has them, else the HTTP status.
         */
        private void onHttpError(Response<T> response) {
            int code = response.code();
            String message = response.message();
            // string() consumes the error body, so it is read once here and not again. Any parse
            // or read exception keeps the HTTP status and reason.
            try {
                if (response.errorBody() != null) {
                    JsonElement json = new JsonParser().parse(response.errorBody().string());
                    if (json.isJsonObject()) {
                        JsonObject error = json.getAsJsonObject();
                        // The code is replaced only by a JSON number. For example, a 400 with
                        // {"code":801,"message":"m"} gives (801, "m"), while
                        // {"code":"x","message":"m"} keeps 400 but still takes "m".
                        if (error.has("code") && error.get("code").isJsonPrimitive()
                                && error.get("code").getAsJsonPrimitive().isNumber()) {
                            code = error.get("code").getAsInt();
                        }
                        // Any primitive is accepted, so a numeric message arrives as its string
                        // form.
                        if (error.has("message") && error.get("message").isJsonPrimitive()) {
                            message = error.get("message").getAsString();
                        }
                    }
                }
            } catch (Exception e) {
                // Not JSON: the HTTP status and reason stand.
            }
            // Each error answer reaches failed exactly once, with whatever the body parse managed
            // to fill in.
            failed(code, message);
        }

        /**
         * Package-private and overridable, so one call can add work after the listener hears of
         * the error, as requestProfile does.
         */
        void failed(int code, String message) {
            listener.onErrorWithCode(code, message);
        }
    }

    /**
     * The service is fetched from ApiClient again for every request, and the Context is only
     * passed through to it.
     */
    private static ApiService service(Context context) {
        return ApiClient.getDriverService(context);
    }

    /**
     * Resolved when each request is built, so the address is whatever ApiUrls gives at that
     * moment.
     */
    private static String url(String path) {
        return ApiUrls.getUrl(path);
    }

    /**
     * The logged-in driver's company; before login, the one chosen with the server address.
     */
    private static String cid() {
        // Blank covers null, empty and whitespace-only values. A stored " " therefore also falls
        // back to the company of the local base URL.
        String companyId = AppPreferences.getCompanyId();
        if (StringUtils.isBlank(companyId)) {
            companyId = AppPreferences.getBaseUrlLocal().getCompanyId();
        }
        return companyId;
    }

    /**
     * id() and token() read AppPreferences on every call, so a new login takes effect with the
     * next request, with no cached copy to clear.
     */
    private static String id() {
        return AppPreferences.getDriverId();
    }

    private static String token() {
        return AppPreferences.getAccessToken();
    }

    /**
     * The stored trip's id (the call data), "" when there is none.
     */
    private static String tripId() {
        NormalCallData trip = AppPreferences.getCallDataObject();
        // Never returns null: with no stored call data, or with call data that has no trip id,
        // trip requests carry an empty trip id.
        return trip != null && trip.getTripId() != null ? trip.getTripId() : "";
    }

    private static String appVersion(Context context) {
        // Reads this app's own versionName. If the package lookup fails, the server gets an empty
        // version string rather than the exception.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static <T> void send(Call<T> call, ApiListener listener, boolean checkedByCaller, Delivery<T> delivery) {
        // Each request gets its own RoutingCallback, and enqueue returns at once without waiting
        // for the answer.
        call.enqueue(new RoutingCallback<>(listener, checkedByCaller, delivery));
    }

    /**
     * Stores settings that came with a new version. Returns whether they changed.
     */
    private static boolean storeSettings(SettingsResponse response, String storedVersion) {
        // When data or its settings are missing, nothing is stored and false is returned, even if
        // the version differs.
        SettingsData data = response.getData();
        if (data == null || data.getSettings() == null) {
            return false;
        }
        AppPreferences.setSettingsData(data);
        // The version the server answered with is stored; the next settings request sends it back
        // as storedVersion.
        AppPreferences.setSettingsVersion(response.getS_ver());
        if (data.getSettings().getCurrency() != null) {
            AppPreferences.setCurrencySymbol(data.getSettings().getCurrency());
        }
        // The signed-in driver's profile version on the server: home fetches the profile when it differs.
        if (StringUtils.isNotEmpty(response.getP_version())) {
            AppPreferences.setProfileVersion(response.getP_version());
        }
        // Examples: stored "3" with answer "4" gives true; stored null on first run with answer
        // "1" gives true; the same version on both sides gives false.
        return !StringUtils.equals(storedVersion, response.getS_ver());
    }

    public void login(Context context, final ApiListener listener, boolean demo, String phone, String pin) {
        // The last stored position is sent as strings, so a latitude of 12.5 becomes "12.5".
        // checkedByCaller is true, so a refused login still reaches onLogin, and the screen reads
        // its code there. Before login, cid() falls back to the company of the chosen server
        // address.
        send(service(context).login(url(ApiUrls.LOGIN), cid(), demo, phone, pin, "android",
                AppPreferences.getFcmRegistrationId(), appVersion(context),
                "" + AppPreferences.getLatitude(), "" + AppPreferences.getLongitude()),
                listener, true, new Delivery<LoginResponse>() {
                    @Override
                    public void deliver(LoginResponse body) {
                        listener.onLogin(body);
                    }
                });
    }

    public void logout(Context context, final ApiListener listener) {
        // ApiService.logout takes the driver id in two parameters, and both are given id().
        send(service(context).logout(url(ApiUrls.LOGOUT), cid(), id(), token(), id()),
                listener, false, new Delivery<LogoutResponse>() {
                    @Override
                    public void deliver(LogoutResponse body) {
                        listener.onLogout(body);
                    }
                });
    }

    /**
     * Fetches and stores the settings; answers onBooleanResult(whether they changed).
     */
    public void fetchSettings(Context context, final ApiListener listener) {
        // Read before sending, so storeSettings compares against the version held when the request
        // started.
        final String storedVersion = AppPreferences.getSettingsVersion();
        send(service(context).getSettings(url(ApiUrls.SETTINGS), cid(), U_TYPE, storedVersion, id()),
                listener, false, new Delivery<SettingsResponse>() {
                    @Override
                    public void deliver(SettingsResponse body) {
                        // Unlike requestSettings, the first fetch on a device with no stored
                        // version also answers true.
                        listener.onBooleanResult(storeSettings(body, storedVersion));
                    }
                });
    }

    /**
     * Refreshes the settings; answers onBooleanResult(true) only when settings cached before have
     * changed, so that the screen rebuilds itself once.
     */
    public void requestSettings(Context context, final ApiListener listener) {
        final String storedVersion = AppPreferences.getSettingsVersion();
        send(service(context).getSettings(url(ApiUrls.SETTINGS), cid(), U_TYPE, storedVersion, id()),
                listener, false, new Delivery<SettingsResponse>() {
                    @Override
                    public void deliver(SettingsResponse body) {
                        boolean changed = storeSettings(body, storedVersion);
                        // Example: stored "" on first run with answer "2" gives changed = true but
                        // answers false, because nothing was built from older settings. Stored "2"
                        // with answer "3" answers true.
                        listener.onBooleanResult(changed && StringUtils.isNotEmpty(storedVersion));
                    }
                });
    }

    /**
     * Fetches and stores the driver's profile; onComplete follows, after a failure too.
     */
    public void requestProfile(Context context, final ApiListener listener) {
        // Builds the RoutingCallback directly instead of calling send, so that failed can be
        // overridden.
        service(context).getProfile(url(ApiUrls.PROFILE), cid(), id(), token(), U_TYPE)
                .enqueue(new RoutingCallback<GetProfileResponse>(listener, false, new Delivery<GetProfileResponse>() {
                    @Override
                    public void deliver(GetProfileResponse body) {
                        if (body.getUser() != null) {
                            AppPreferences.saveDriverData(body.getUser());
                        }
                        // Runs after the save, so onComplete can read the stored profile. It also
                        // runs on success when the body has no user.
                        listener.onComplete();
                    }
                }) {
                    @Override
                    void failed(int code, String message) {
                        // super runs first, so on failure the listener gets onErrorWithCode and
                        // then onComplete.
                        super.failed(code, message);
                        listener.onComplete();
                    }
                });
    }

    public void fetchDriverStatus(Context context, final ApiListener listener) {
        // checkedByCaller is true, so a status body with success false still reaches
        // onCheckDriverStatus.
        send(service(context).getDriverStatus(url(ApiUrls.DRIVER_STATUS), cid(), id(), token()),
                listener, true, new Delivery<CheckDriverStatusResponse>() {
                    @Override
                    public void deliver(CheckDriverStatusResponse body) {
                        listener.onCheckDriverStatus(body);
                    }
                });
    }

    public void requestSignUpSettings(Context context, final ApiListener listener) {
        send(service(context).getSignUpSettings(url(ApiUrls.SIGNUP_SETTINGS), cid()),
                listener, false, new Delivery<SignUpSettingsResponse>() {
                    @Override
                    public void deliver(SignUpSettingsResponse body) {
                        // Only the body's data goes to the listener, not the response wrapper.
                        listener.onSignUpSettings(body.getData());
                    }
                });
    }

    public void verifyNumber(Context context, final ApiListener listener, String phone) {
        send(service(context).verifyNumber(url(ApiUrls.VERIFY_NUMBER), cid(), phone, U_TYPE),
                listener, false, new Delivery<VerifyNumberResponse>() {
                    @Override
                    public void deliver(VerifyNumberResponse body) {
                        listener.onVerifyNumber(body);
                    }
                });
    }

    /**
     * Checks the code sent to the phone number stored with AppPreferences.setPhone.
     */
    public void verifyCode(Context context, final ApiListener listener, String code) {
        // The phone number is not a parameter. If no number was stored after verifyNumber, the
        // request carries whatever getPhone returns.
        send(service(context).verifyCode(url(ApiUrls.VERIFY_CODE), cid(), AppPreferences.getPhone(), code, U_TYPE),
                listener, false, new Delivery<VerifyCodeResponse>() {
                    @Override
                    public void deliver(VerifyCodeResponse body) {
                        listener.onVerifyCode(body);
                    }
                });
    }

    public void validateUniqueEmail(Context context, final ApiListener listener, String email) {
        send(service(context).validateUniqueEmail(url(ApiUrls.VALIDATE_EMAIL), cid(), email),
                listener, false, new Delivery<ValidateUniqueEmailResponse>() {
                    @Override
                    public void deliver(ValidateUniqueEmailResponse body) {
                        listener.onValidateUniqueEmail(body);
                    }
                });
    }

    public void registerDriver(Context context, final ApiListener listener, RegisterPilotData data) {
        send(service(context).register(url(ApiUrls.REGISTER), cid(), data),
                listener, false, new Delivery<RegisterResponse>() {
                    @Override
                    public void deliver(RegisterResponse body) {
                        listener.onRegister(body);
                    }
                });
    }

    /**
     * Sends the edited profile; the driver the server answers with is stored.
     */
    public void updateProfile(Context context, final ApiListener listener, RegisterPilotData data) {
        // Writes into the caller's object, so the id and token it held are replaced by the
        // signed-in driver's.
        data.setId(id());
        data.setAccessToken(token());
        send(service(context).updateProfile(url(ApiUrls.UPDATE_PROFILE), cid(), data),
                listener, true, new Delivery<UpdateProfileResponse>() {
                    @Override
                    public void deliver(UpdateProfileResponse body) {
                        // checkedByCaller is true and refused bodies arrive here as well, so the
                        // user is stored only when success is true.
                        if (body.isSuccess() && body.getUser() != null) {
                            AppPreferences.saveDriverData(body.getUser());
                        }
                        listener.onUpdateProfile(body);
                    }
                });
    }

    public void updateDriverProfile(Context context, ApiListener listener, RegisterPilotData data) {
        // Sends the same request with the same callbacks as updateProfile.
        updateProfile(context, listener, data);
    }

    public void getDocuments(Context context, final ApiListener listener) {
        send(service(context).getDocument(url(ApiUrls.DOCUMENTS), cid()),
                listener, false, new Delivery<DocumentResponse>() {
                    @Override
                    public void deliver(DocumentResponse body) {
                        listener.onDocument(body);
                    }
                });
    }

    public void getBrands(Context context, final ApiListener listener, String serviceId) {
        send(service(context).getBrands(url(ApiUrls.BRANDS), cid(), serviceId),
                listener, false, new Delivery<GetBrandResponse>() {
                    @Override
                    public void deliver(GetBrandResponse body) {
                        listener.onGetBrand(body);
                    }
                });
    }

    public void getModels(Context context, final ApiListener listener, String serviceId, String brand) {
        send(service(context).getModels(url(ApiUrls.MODELS), cid(), serviceId, brand),
                listener, false, new Delivery<GetModelResponse>() {
                    @Override
                    public void deliver(GetModelResponse body) {
                        listener.onGetModel(body);
                    }
                });
    }

    public void forgotPassword(Context context, final ApiListener listener, String phone) {
        send(service(context).forgotPassword(url(ApiUrls.FORGOT_PASSWORD), cid(), phone),
                listener, true, new Delivery<ForgotPasswordResponse>() {
                    @Override
                    public void deliver(ForgotPasswordResponse body) {
                        listener.onForgotPassword(body);
                    }
                });
    }

    public void changePassword(Context context, String oldPin, String newPin, final ApiListener listener) {
        // newPin is passed to changePin before oldPin, the reverse of this method's parameter
        // order.
        send(service(context).changePin(url(ApiUrls.CHANGE_PIN), cid(), id(), token(), newPin, oldPin, U_TYPE),
                listener, true, new Delivery<ChangePinResponse>() {
                    @Override
                    public void deliver(ChangePinResponse body) {
                        listener.onChangePin(body);
                    }
                });
    }

    /**
     * Dates as yyyy-MM-dd.
     */
    public void fetchDriverStatistics(Context context, String from, String to, final ApiListener listener) {
        // from and to are passed to the server unchanged.
        send(service(context).getDriverStatistics(url(ApiUrls.STATISTICS), cid(), id(), token(), from, to),
                listener, false, new Delivery<DriverStatisticsResponse>() {
                    @Override
                    public void deliver(DriverStatisticsResponse body) {
                        // Set only on delivery, so a failed request leaves the previous time in
                        // place.
                        AppPreferences.setStatsApiCallTime(System.currentTimeMillis());
                        listener.onDriverStatistics(body);
                    }
                });
    }

    public void fetchTripHistory(Context context, final ApiListener listener, String page) {
        // page is passed through unchanged, and refused pages reach onTripHistory because
        // checkedByCaller is true.
        send(service(context).getTripHistory(url(ApiUrls.TRIP_HISTORY), cid(), id(), token(), U_TYPE, page),
                listener, true, new Delivery<TripHistoryResponse>() {
                    @Override
                    public void deliver(TripHistoryResponse body) {
                        listener.onTripHistory(body);
                    }
                });
    }

    public void fetchMissedTripHistory(Context context, final ApiListener listener, String page) {
        send(service(context).getTripMissedHistory(url(ApiUrls.MISSED_TRIPS), cid(), id(), token(), U_TYPE, page),
                listener, true, new Delivery<TripMissedHistoryResponse>() {
                    @Override
                    public void deliver(TripMissedHistoryResponse body) {
                        listener.onTripMissedHistory(body);
                    }
                });
    }

    public void getAccountNumbers(Context context, final ApiListener listener, String page) {
        send(service(context).getAccountNumbers(url(ApiUrls.ACCOUNT_NUMBERS), cid(), id(), token(), U_TYPE, page),
                listener, true, new Delivery<AccountNumbersResponse>() {
                    @Override
                    public void deliver(AccountNumbersResponse body) {
                        listener.onAccountNumbers(body);
                    }
                });
    }

    public void getContactNumbers(Context context, final ApiListener listener) {
        send(service(context).getContactNumbers(url(ApiUrls.CONTACT_NUMBERS), cid(), id(), token()),
                listener, false, new Delivery<ContactNumbersResponse>() {
                    @Override
                    public void deliver(ContactNumbersResponse body) {
                        listener.onContactNumbers(body);
                    }
                });
    }

    /**
     * page is the token the previous page answered with, "" for the first page.
     */
    public void getWalletHistory(Context context, final ApiListener listener, String page) {
        send(service(context).getWalletHistory(url(ApiUrls.WALLET_HISTORY), cid(), id(), token(), U_TYPE, page),
                listener, true, new Delivery<WalletHistoryResponse>() {
                    @Override
                    public void deliver(WalletHistoryResponse body) {
                        listener.onWalletHistory(body);
                    }
                });
    }

    public void getCreditsHistory(Context context, final ApiListener listener) {
        // Only the driver id is sent with this call, without the access token.
        send(service(context).getCreditsBaseSys(url(ApiUrls.CREDITS), cid(), id()),
                listener, true, new Delivery<CreditsBaseSysResponse>() {
                    @Override
                    public void deliver(CreditsBaseSysResponse body) {
                        listener.onCreditsBaseSys(body);
                    }
                });
    }

    /**
     * Charges the driver's default card for the dues; a declined card answers code 802.
     */
    public void clearDues(Context context, final ApiListener listener) {
        // checkedByCaller is false, so a declined charge arrives at onErrorWithCode with the
        // body's code rather than at onPaymentApi.
        send(service(context).getPaymentStatus(url(ApiUrls.CLEAR_DUES), cid(), id(), token()),
                listener, false, new Delivery<PaymentApiResponse>() {
                    @Override
                    public void deliver(PaymentApiResponse body) {
                        listener.onPaymentApi(body);
                    }
                });
    }

    /**
     * showLoader: a loading dialog stays up on the calling screen until it handles the answer.
     */
    public void getPilotStatus(Context context, final ApiListener listener, boolean showLoader) {
        if (showLoader && context instanceof Activity) {
            // The dialog is shown only for an Activity context. Nothing in this class closes it,
            // on success or on error.
            DialogManager.INSTANCE.showLoadingDialog((Activity) context);
        }
        send(service(context).getPilotStatus(url(ApiUrls.PILOT_STATUS), cid(), id(), token()),
                listener, true, new Delivery<PilotStatusResponse>() {
                    @Override
                    public void deliver(PilotStatusResponse body) {
                        listener.onPilotStatus(body);
                    }
                });
    }

    public void getCards(Context context, final ApiListener listener) {
        send(service(context).getCard(url(ApiUrls.CARDS), cid(), id(), token()),
                listener, true, new Delivery<GetCardResponse>() {
                    @Override
                    public void deliver(GetCardResponse body) {
                        listener.onGetCard(body);
                    }
                });
    }

    /**
     * Saves the card behind a payment token (Stripe token or Braintree nonce); answers with the
     * driver's cards.
     */
    public void addCard(Context context, final ApiListener listener, String paymentToken) {
        // A refused save goes to onErrorWithCode. A successful one reuses onGetCard, the same
        // callback as getCards.
        send(service(context).saveCard(url(ApiUrls.SAVE_CARD), cid(), id(), token(), paymentToken),
                listener, false, new Delivery<GetCardResponse>() {
                    @Override
                    public void deliver(GetCardResponse body) {
                        listener.onGetCard(body);
                    }
                });
    }

    public void deleteCard(Context context, final ApiListener listener, String cardToken, String accessToken, String driverId) {
        // Driver id and access token come from the parameters here, not from AppPreferences as in
        // most calls.
        send(service(context).deleteCard(url(ApiUrls.DELETE_CARD), cid(), driverId, accessToken, cardToken),
                listener, false, new Delivery<DeleteCardResponse>() {
                    @Override
                    public void deliver(DeleteCardResponse body) {
                        listener.onDeleteCard(body);
                    }
                });
    }

    public void getClientToken(Context context, final ApiListener listener, String driverId, String accessToken) {
        // Like deleteCard, it uses the id and token passed in instead of the stored ones.
        send(service(context).getClientToken(url(ApiUrls.CLIENT_TOKEN), cid(), driverId, accessToken),
                listener, false, new Delivery<ClientTokenResponse>() {
                    @Override
                    public void deliver(ClientTokenResponse body) {
                        listener.onClientToken(body);
                    }
                });
    }

    /**
     * cardToken null or empty makes cash the default.
     */
    public void setDefaultPaymentMethod(Context context, final ApiListener listener, String driverId, String accessToken, String cardToken) {
        // cardToken is passed through as given, including null.
        send(service(context).setPaymentMethod(url(ApiUrls.SET_PAYMENT), cid(), driverId, accessToken, cardToken),
                listener, false, new Delivery<SetPaymentMethodResponse>() {
                    @Override
                    public void deliver(SetPaymentMethodResponse body) {
                        listener.onSetPaymentMethod(body);
                    }
                });
    }

    /**
     * Buys credits with the default card; a declined card answers code 802.
     */
    public void buyCredit(Context context, final ApiListener listener, int credits) {
        // The credit count is sent as an int. A refusal such as a declined card goes to
        // onErrorWithCode, because checkedByCaller is false.
        send(service(context).addCredit(url(ApiUrls.BUY_CREDIT), cid(), id(), token(), credits),
                listener, false, new Delivery<CommonResponse>() {
                    @Override
                    public void deliver(CommonResponse body) {
                        listener.onCommon(body);
                    }
                });
    }

    public void getDriverDestination(Context context, final ApiListener listener) {
        send(service(context).getDriverDestination(url(ApiUrls.DESTINATION), cid(), id(), token()),
                listener, true, new Delivery<GetDriverDestinationResponse>() {
                    @Override
                    public void deliver(GetDriverDestinationResponse body) {
                        listener.onDriverDestination(body);
                    }
                });
    }

    /**
     * Saves the destination on the server and, once accepted, on the device.
     */
    public void setDriverDestination(final PlacesResult place, Context context, final ApiListener listener) {
        // The coordinates are sent as strings built from the place's doubles, and the address is
        // sent unchanged.
        send(service(context).updateDriverDestination(url(ApiUrls.DESTINATION), cid(), id(), token(),
                "" + place.latitude, "" + place.longitude, place.address),
                listener, false, new Delivery<DriverDestResponse>() {
                    @Override
                    public void deliver(DriverDestResponse body) {
                        // Stored only after the server accepts, so a refused or failed request
                        // leaves the saved destination as it was.
                        AppPreferences.setDriverDest(place);
                        listener.onDriverDest(body);
                    }
                });
    }

    public void getNearbyDrivers(final ApiListener listener, Context context, String lat, String lng, String limit, String radius) {
        send(service(context).getNearbyDrivers(url(ApiUrls.NEARBY), cid(), id(), token(), lat, lng, limit, radius),
                listener, false, new Delivery<NearByDriversResponse>() {
                    @Override
                    public void deliver(NearByDriversResponse body) {
                        listener.onNearByDrivers(body);
                    }
                });
    }

    /**
     * Rates the rider of the current trip (the stored call data) and reports the cash received.
     */
    public void submitFeedback(Context context, final ApiListener listener, String comment, String rating, String receivedAmount) {
        // The trip id is read from the stored call data when this runs, not when the trip began.
        send(service(context).submitFeedback(url(ApiUrls.FEEDBACK), cid(), id(), token(), tripId(), comment, rating, receivedAmount),
                listener, false, new Delivery<FeedbackResponse>() {
                    @Override
                    public void deliver(FeedbackResponse body) {
                        listener.onFeedback(body);
                    }
                });
    }

    /**
     * Reverse geocoding through the Google web service; the caller checks the answer's status.
     */
    public void geocode(Context context, final ApiListener listener, String latlng, String key) {
        // Not a dispatch-server call: no cid or driver id is sent, and the key comes from the
        // caller instead of AppUtils.
        send(ApiClient.getMapsService().getGeocoder(latlng, key),
                listener, true, new Delivery<GeocoderApi>() {
                    @Override
                    public void deliver(GeocoderApi body) {
                        listener.onGeocoder(body);
                    }
                });
    }

    /**
     * Goes available (true) or unavailable at the stored position; a refusal (e.g. dues, code 801)
     * comes to onFreeDriver too.
     */
    public void setAvailability(Context context, final ApiListener listener, boolean available) {
        // The position is the last one stored in AppPreferences, sent as strings, not a fresh fix.
        send(service(context).updateAvailability(url(ApiUrls.AVAILABILITY), cid(), id(), token(), available,
                "" + AppPreferences.getLatitude(), "" + AppPreferences.getLongitude()),
                listener, true, new Delivery<FreeDriverResponse>() {
                    @Override
                    public void deliver(FreeDriverResponse body) {
                        listener.onFreeDriver(body);
                    }
                });
    }

    // ---- the stored trip's steps; each answers the trip as it now stands ----

    public void acceptCall(Context context, ApiListener listener) {
        // listener::onAcceptCall serves as the Delivery. With checkedByCaller false, a refused
        // step goes to onErrorWithCode instead of onAcceptCall, as in every trip step below.
        send(service(context).acceptCall(url(ApiUrls.ACCEPT_CALL), cid(), id(), token(), tripId()), listener, false, listener::onAcceptCall);
    }

    public void rejectCall(Context context, ApiListener listener) {
        send(service(context).rejectCall(url(ApiUrls.REJECT_CALL), cid(), id(), token(), tripId()), listener, false, listener::onRejectCall);
    }

    public void arrived(Context context, ApiListener listener) {
        send(service(context).arrived(url(ApiUrls.ARRIVED), cid(), id(), token(), tripId()), listener, false, listener::onArrived);
    }

    public void beginRide(Context context, ApiListener listener) {
        send(service(context).beginRide(url(ApiUrls.BEGIN_RIDE), cid(), id(), token(), tripId()), listener, false, listener::onBeginRide);
    }

    /**
     * distanceKm: the distance covered; points: the trip's path as JSON [{lat, lng}]. The server
     * computes the fare.
     */
    public void endRide(Context context, ApiListener listener, String distanceKm, String points) {
        // distanceKm and points are sent as given strings. The trip id comes from the stored call
        // data, so it must still be present when the ride ends.
        send(service(context).endRide(url(ApiUrls.END_RIDE), cid(), id(), token(), tripId(), distanceKm, points), listener, false, listener::onEndRide);
    }

    public void cancelRide(Context context, ApiListener listener) {
        send(service(context).cancelRide(url(ApiUrls.CANCEL_RIDE), cid(), id(), token(), tripId()), listener, false, listener::onCancelRide);
    }

    public void updateDropOff(Context context, ApiListener listener, PlacesResult place) {
        // The new drop-off's coordinates are stringified like the destination's, and the trip is
        // the stored one.
        send(service(context).updateDropOff(url(ApiUrls.UPDATE_DROP_OFF), cid(), id(), token(), tripId(),
                "" + place.latitude, "" + place.longitude, place.address), listener, false, listener::onUpdateDropOff);
    }

    /**
     * The company's relay number for calling the rider of the trip.
     */
    public void getMaskedNo(Context context, ApiListener listener) {
        // Unlike the trip calls, this request sends no company id.
        send(service(context).getMaskedNo(url(ApiUrls.MASKED_NUMBER), id(), token()), listener, false, listener::onGetMaskedNo);
    }

    public void updateMaskedNoBusy(Context context, ApiListener listener, String number, String type, String passengerId, String driverId,
                                   String passengerPhone, String tripId) {
        // All values are passed in by the caller, including a driverId separate from the signed-in
        // id() that is also sent. No company id is sent.
        send(service(context).updateMaskedNoBusy(url(ApiUrls.MASKED_NUMBER_BUSY), id(), token(), number, type, passengerId, driverId, passengerPhone, tripId),
                listener, false, listener::onMaskedNoBusy);
    }

    // ---- chat with the rider of the stored trip ----

    public void getConversationId(Context context, ApiListener listener) {
        // The conversation is looked up by the stored trip's id.
        send(service(context).getConversationId(url(ApiUrls.CONVERSATION_ID), cid(), id(), token(), tripId()), listener, false, listener::onConversationId);
    }

    public void getConversationChat(Context context, ApiListener listener, String conversationId) {
        // conversationId comes from the caller, normally the one onConversationId returned.
        send(service(context).getConversationChat(url(ApiUrls.CONVERSATION_CHAT), cid(), id(), token(), conversationId),
                listener, false, listener::onConversationChat);
    }

    /**
     * type "text", or "file" with the uploaded file's path as the message.
     */
    public void sendMessage(Context context, ApiListener listener, String conversationId, String type, String message) {
        // A "file" message normally carries the path that onUploadAudio returned.
        send(service(context).sendMessage(url(ApiUrls.SEND_MESSAGE), cid(), id(), token(), conversationId, type, message),
                listener, false, listener::onSendMessage);
    }

    public void uploadAudio(Context context, ApiListener listener, File file) {
        // The file is wrapped as an "audio/mp4" request body and read when the request is written,
        // so it must still exist then. Only the company id is sent, with no driver id or token.
        send(service(context).uploadAudioFile(url(ApiUrls.UPLOAD_AUDIO), cid(), RequestBody.create(MediaType.parse("audio/mp4"), file)),
                listener, false, listener::onUploadAudio);
    }

    /**
     * Marks the rider's messages of the conversation read.
     */
    public void updateConversationStatus(Context context, ApiListener listener, String conversationId) {
        // Uses the same ids and conversationId as getConversationChat.
        send(service(context).updateConversationStatus(url(ApiUrls.CONVERSATION_STATUS), cid(), id(), token(), conversationId),
                listener, false, listener::onConversationStatusUpdate);
    }
}
