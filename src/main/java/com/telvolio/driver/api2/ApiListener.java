/*
 * Declares the callbacks through which API results reach a caller. There is one method per
 * response type, plus onComplete, onError and onErrorWithCode, which carry no response object.
 * Each method is abstract, so every implementer must supply all of them. NoOpApiListener supplies
 * empty bodies, so a caller can extend it and override only the callbacks it needs. This interface
 * does not fix which callback fires for a given request, or its order relative to onComplete; the
 * code holding the listener decides that.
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
 * Any method added here must also be added to NoOpApiListener. That class is concrete and would
 * otherwise fail to compile.
 */
public interface ApiListener {
    /**
     * Carries no data, so any result must arrive through one of the typed callbacks.
     */
    void onComplete();

    /**
     * Passes only a message string. A caller that needs to branch on a numeric code must also
     * handle onErrorWithCode, which is a separate callback.
     */
    void onError(String message);

    /**
     * The interface sets no range or meaning for the int code; how to interpret it is left to the
     * implementer.
     */
    void onErrorWithCode(int code, String message);

    /**
     * This callback and onDriverDestination take types from the models.data package, while the
     * other typed callbacks take types from models.response.
     */
    void onSignUpSettings(SignUpSettings signUpSettings);

    void onConversation(ConversationResponse conversationResponse);

    void onVerifyNumber(VerifyNumberResponse verifyNumberResponse);

    void onCreditsBaseSys(CreditsBaseSysResponse creditsBaseSysResponse);

    void onValidateUniqueEmail(ValidateUniqueEmailResponse validateUniqueEmailResponse);

    /**
     * Receives a GeocoderApi object rather than a type named as a response.
     */
    void onGeocoder(GeocoderApi geocoderApi);

    void onLogin(LoginResponse loginResponse);

    void onDocument(DocumentResponse documentResponse);

    void onGetModel(GetModelResponse getModelResponse);

    /**
     * Distinct from onDriverDestination: this one takes DriverDestResponse and that one takes
     * GetDriverDestinationResponse, so an implementer must handle each separately.
     */
    void onDriverDest(DriverDestResponse driverDestResponse);

    void onGetBrand(GetBrandResponse getBrandResponse);

    void onRegister(RegisterResponse registerResponse);

    void onDriverDestination(GetDriverDestinationResponse getDriverDestinationResponse);

    void onContactNumbers(ContactNumbersResponse contactNumbersResponse);

    void onForgotPassword(ForgotPasswordResponse forgotPasswordResponse);

    void onEndRide(EndRideResponse endRideResponse);

    void onArrived(ArrivedResponse arrivedResponse);

    void onLogout(LogoutResponse logoutResponse);

    /**
     * Not the same as onDriverStatistics, which receives the separate DriverStatisticsResponse
     * type; overriding one does not cover the other.
     */
    void onDriverStats(DriverStatsResponse driverStatsResponse);

    void onGetMaskedNo(GetMaskedNoResponse getMaskedNoResponse);

    void onMaskedNoBusy(MaskedNoBusyResponse maskedNoBusyResponse);

    void onAccountNumbers(AccountNumbersResponse accountNumbersResponse);

    void onFreeDriver(FreeDriverResponse freeDriverResponse);

    void onConversationId(GetConversationIdResponse getConversationIdResponse);

    void onConversationChat(ConversationChatResponse conversationChatResponse);

    /**
     * Receives the general CommonResponse type; the interface routes no other callback through
     * this one.
     */
    void onCommon(CommonResponse commonResponse);

    void onSendMessage(SendMessageResponse sendMessageResponse);

    void onChangePin(ChangePinResponse changePinResponse);

    void onConversationStatusUpdate(UpdateConversationStatusResponse updateConversationStatusResponse);

    void onLocation(LocationResponse locationResponse);

    void onGetCard(GetCardResponse getCardResponse);

    void onNearByDrivers(NearByDriversResponse nearByDriversResponse);

    void onServiceType(ServiceTypeResponse serviceTypeResponse);

    void onDeleteCard(DeleteCardResponse deleteCardResponse);

    /**
     * Receives UploadDocumentFile, and onUploadAudio receives UploadAudioFile, instead of types
     * named as responses.
     */
    void onUploadDocument(UploadDocumentFile uploadDocumentFile);

    void onUploadAudio(UploadAudioFile uploadAudioFile);

    void onSetPaymentMethod(SetPaymentMethodResponse setPaymentMethodResponse);

    /**
     * Unlike the other single-argument callbacks, this one takes a primitive, so the value can
     * never be null. It carries only true or false, and no other parameter says which request
     * produced it.
     */
    void onBooleanResult(boolean result);

    void onPilotStatus(PilotStatusResponse pilotStatusResponse);

    void onPaymentApi(PaymentApiResponse paymentApiResponse);

    void onTripHistory(TripHistoryResponse tripHistoryResponse);

    void onTripMissedHistory(TripMissedHistoryResponse tripMissedHistoryResponse);

    void onWalletHistory(WalletHistoryResponse walletHistoryResponse);

    void onCancelRide(CancelRideResponse cancelRideResponse);

    void onFeedback(FeedbackResponse feedbackResponse);

    void onUpdateProfile(UpdateProfileResponse updateProfileResponse);

    void onCheckDriverStatus(CheckDriverStatusResponse checkDriverStatusResponse);

    void onDriverStatistics(DriverStatisticsResponse driverStatisticsResponse);

    void onVerifyCode(VerifyCodeResponse verifyCodeResponse);

    void onBeginRide(BeginRideResponse beginRideResponse);

    void onHeatMap(HeatMapResponse heatMapResponse);

    void onUpdateDropOff(UpdateDropOffResponse updateDropOffResponse);

    void onClientToken(ClientTokenResponse clientTokenResponse);

    /**
     * Accept and reject results arrive through two separate callbacks, onAcceptCall and
     * onRejectCall, each with its own response type.
     */
    void onAcceptCall(AcceptCallResponse acceptCallResponse);

    void onRejectCall(RejectCallResponse rejectCallResponse);
}
