/*
 * Implements every ApiListener callback with an empty body, giving a listener that accepts any
 * result and does nothing with it. A caller can pass it as is where a listener is required but no
 * reaction is wanted. A caller can also extend it and override just the callbacks for the requests
 * it makes, leaving the rest inert. The class has no fields and shares no state between calls, so
 * one instance can be reused across requests.
 */
package com.telvolio.driver.api2;

import com.telvolio.driver.models.data.GetDriverDestinationResponse;
import com.telvolio.driver.models.data.SignUpSettings;
import com.telvolio.driver.models.response.AcceptCallResponse;
import com.telvolio.driver.models.response.AccountNumbersResponse;
import com.telvolio.driver.models.response.ArrivedResponse;
import com.telvolio.driver.models.response.BeginRideResponse;
import com.telvolio.driver.models.response.CancelRideResponse;
import com.telvolio.driver.models.response.ChangePinResponse;
import com.telvolio.driver.models.response.CheckDriverStatusResponse;
import com.telvolio.driver.models.response.ClientTokenResponse;
import com.telvolio.driver.models.response.CommonResponse;
import com.telvolio.driver.models.response.ContactNumbersResponse;
import com.telvolio.driver.models.response.ConversationChatResponse;
import com.telvolio.driver.models.response.ConversationResponse;
import com.telvolio.driver.models.response.CreditsBaseSysResponse;
import com.telvolio.driver.models.response.DeleteCardResponse;
import com.telvolio.driver.models.response.DocumentResponse;
import com.telvolio.driver.models.response.DriverDestResponse;
import com.telvolio.driver.models.response.DriverStatisticsResponse;
import com.telvolio.driver.models.response.DriverStatsResponse;
import com.telvolio.driver.models.response.EndRideResponse;
import com.telvolio.driver.models.response.FeedbackResponse;
import com.telvolio.driver.models.response.ForgotPasswordResponse;
import com.telvolio.driver.models.response.FreeDriverResponse;
import com.telvolio.driver.models.response.GeocoderApi;
import com.telvolio.driver.models.response.GetBrandResponse;
import com.telvolio.driver.models.response.GetCardResponse;
import com.telvolio.driver.models.response.GetConversationIdResponse;
import com.telvolio.driver.models.response.GetMaskedNoResponse;
import com.telvolio.driver.models.response.GetModelResponse;
import com.telvolio.driver.models.response.HeatMapResponse;
import com.telvolio.driver.models.response.LocationResponse;
import com.telvolio.driver.models.response.LoginResponse;
import com.telvolio.driver.models.response.LogoutResponse;
import com.telvolio.driver.models.response.MaskedNoBusyResponse;
import com.telvolio.driver.models.response.NearByDriversResponse;
import com.telvolio.driver.models.response.PaymentApiResponse;
import com.telvolio.driver.models.response.PilotStatusResponse;
import com.telvolio.driver.models.response.RegisterResponse;
import com.telvolio.driver.models.response.RejectCallResponse;
import com.telvolio.driver.models.response.SendMessageResponse;
import com.telvolio.driver.models.response.ServiceTypeResponse;
import com.telvolio.driver.models.response.SetPaymentMethodResponse;
import com.telvolio.driver.models.response.TripHistoryResponse;
import com.telvolio.driver.models.response.TripMissedHistoryResponse;
import com.telvolio.driver.models.response.UpdateConversationStatusResponse;
import com.telvolio.driver.models.response.UpdateDropOffResponse;
import com.telvolio.driver.models.response.UpdateProfileResponse;
import com.telvolio.driver.models.response.UploadAudioFile;
import com.telvolio.driver.models.response.UploadDocumentFile;
import com.telvolio.driver.models.response.ValidateUniqueEmailResponse;
import com.telvolio.driver.models.response.VerifyCodeResponse;
import com.telvolio.driver.models.response.VerifyNumberResponse;
import com.telvolio.driver.models.response.WalletHistoryResponse;

/**
 * Concrete rather than abstract, so it can be instantiated directly. In return, each new
 * ApiListener method needs a matching empty override here before the class compiles.
 */
public class NoOpApiListener implements ApiListener {
    /**
     * A subclass that overrides a result callback but not this one gets no completion handling;
     * the call simply returns.
     */
    @Override
    public void onComplete() {

    }

    /**
     * Errors are discarded here with no logging and no rethrow. A subclass that wants to see
     * failures must override both this method and onErrorWithCode, because the two are separate
     * callbacks.
     */
    @Override
    public void onError(String message) {

    }

    /**
     * Both the code and the message are ignored, and overriding onError alone does not cover this
     * path.
     */
    @Override
    public void onErrorWithCode(int code, String message) {

    }

    /**
     * The parameter is named response here, while the interface calls it signUpSettings. Java
     * matches overrides by signature only, so the name change has no effect.
     */
    @Override
    public void onSignUpSettings(SignUpSettings response) {

    }

    /**
     * Nothing from the argument is read, so a null passed here is harmless. The same holds for
     * every empty callback in this class.
     */
    @Override
    public void onConversation(ConversationResponse response) {

    }

    @Override
    public void onVerifyNumber(VerifyNumberResponse verifyNumberResponse) {

    }

    @Override
    public void onCreditsBaseSys(CreditsBaseSysResponse creditsBaseSysResponse) {

    }

    @Override
    public void onValidateUniqueEmail(ValidateUniqueEmailResponse validateUniqueEmailResponse) {

    }

    @Override
    public void onGeocoder(GeocoderApi geocoderApi) {

    }

    @Override
    public void onLogin(LoginResponse loginResponse) {

    }

    @Override
    public void onDocument(DocumentResponse documentResponse) {

    }

    @Override
    public void onGetModel(GetModelResponse getModelResponse) {

    }

    @Override
    public void onDriverDest(DriverDestResponse driverDestResponse) {

    }

    @Override
    public void onGetBrand(GetBrandResponse getBrandResponse) {

    }

    @Override
    public void onRegister(RegisterResponse registerResponse) {

    }

    @Override
    public void onDriverDestination(GetDriverDestinationResponse getDriverDestinationResponse) {

    }

    @Override
    public void onContactNumbers(ContactNumbersResponse contactNumbersResponse) {

    }

    @Override
    public void onForgotPassword(ForgotPasswordResponse forgotPasswordResponse) {

    }

    @Override
    public void onEndRide(EndRideResponse endRideResponse) {

    }

    @Override
    public void onArrived(ArrivedResponse arrivedResponse) {

    }

    @Override
    public void onLogout(LogoutResponse logoutResponse) {

    }

    @Override
    public void onDriverStats(DriverStatsResponse driverStatsResponse) {

    }

    /**
     * As in onLocation, the parameter is named basicResponse even though its type is
     * GetMaskedNoResponse. Only the type matters for the override.
     */
    @Override
    public void onGetMaskedNo(GetMaskedNoResponse basicResponse) {
    }

    @Override
    public void onMaskedNoBusy(MaskedNoBusyResponse maskedNoBusyResponse) {

    }

    @Override
    public void onAccountNumbers(AccountNumbersResponse accountNumbersResponse) {

    }

    @Override
    public void onFreeDriver(FreeDriverResponse freeDriverResponse) {

    }

    @Override
    public void onConversationId(GetConversationIdResponse response) {

    }

    @Override
    public void onConversationChat(ConversationChatResponse response) {

    }

    /**
     * Ignored like the rest. No callback here forwards to another, so overriding onCommon does not
     * catch results delivered through the more specific callbacks.
     */
    @Override
    public void onCommon(CommonResponse commonResponse) {

    }

    @Override
    public void onSendMessage(SendMessageResponse response) {

    }

    @Override
    public void onChangePin(ChangePinResponse changePinResponse) {

    }

    @Override
    public void onConversationStatusUpdate(UpdateConversationStatusResponse response) {

    }

    @Override
    public void onLocation(LocationResponse basicResponse) {

    }

    @Override
    public void onGetCard(GetCardResponse getCardResponse) {

    }

    @Override
    public void onNearByDrivers(NearByDriversResponse response) {

    }

    @Override
    public void onServiceType(ServiceTypeResponse response) {

    }

    @Override
    public void onDeleteCard(DeleteCardResponse deleteCardResponse) {

    }

    @Override
    public void onUploadDocument(UploadDocumentFile uploadDocumentFile) {

    }

    @Override
    public void onUploadAudio(UploadAudioFile uploadAudioFile) {

    }

    @Override
    public void onSetPaymentMethod(SetPaymentMethodResponse setPaymentMethodResponse) {

    }

    /**
     * The primitive flag is dropped. Because it cannot be null, an override has no null case to
     * guard against.
     */
    @Override
    public void onBooleanResult(boolean result) {

    }

    /**
     * This body has no blank line, unlike its neighbours, but it behaves the same: it returns at
     * once.
     */
    @Override
    public void onPilotStatus(PilotStatusResponse response) {
    }

    @Override
    public void onPaymentApi(PaymentApiResponse response) {

    }

    @Override
    public void onTripHistory(TripHistoryResponse response) {

    }

    @Override
    public void onTripMissedHistory(TripMissedHistoryResponse response) {

    }

    @Override
    public void onWalletHistory(WalletHistoryResponse response) {

    }

    @Override
    public void onCancelRide(CancelRideResponse response) {

    }

    @Override
    public void onFeedback(FeedbackResponse feedbackResponse) {

    }

    @Override
    public void onUpdateProfile(UpdateProfileResponse response) {

    }

    @Override
    public void onCheckDriverStatus(CheckDriverStatusResponse response) {

    }

    @Override
    public void onDriverStatistics(DriverStatisticsResponse response) {

    }

    @Override
    public void onVerifyCode(VerifyCodeResponse verifyCodeResponse) {

    }

    @Override
    public void onBeginRide(BeginRideResponse response) {

    }

    @Override
    public void onHeatMap(HeatMapResponse response) {

    }

    @Override
    public void onUpdateDropOff(UpdateDropOffResponse response) {

    }

    /**
     * None of these overrides calls super, and their bodies do nothing, so a subclass gains
     * nothing by calling super.onClientToken and loses nothing by leaving it out.
     */
    @Override
    public void onClientToken(ClientTokenResponse clientTokenResponse) {

    }

    @Override
    public void onAcceptCall(AcceptCallResponse response) {

    }

    /**
     * This is the last empty override, so the list of methods here must stay in step with
     * ApiListener's, one for one.
     */
    @Override
    public void onRejectCall(RejectCallResponse rejectCallResponse) {

    }
}
