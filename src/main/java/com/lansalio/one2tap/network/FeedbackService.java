/*
 * Retrofit interface that posts a Feedback body as JSON to api/v1/feedback.json on the contact
 * domain.
 */
package com.lansalio.one2tap.network;

import com.lansalio.one2tap.model.json.Feedback;
import com.lansalio.one2tap.model.json.FeedbackResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FeedbackService {
    @POST("api/v1/feedback.json")
    Call<FeedbackResponse> sendFeedback(@Body Feedback feedback);
}
