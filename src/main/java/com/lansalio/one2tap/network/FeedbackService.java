package com.lansalio.one2tap.network;

import com.lansalio.one2tap.model.json.Feedback;
import com.lansalio.one2tap.model.json.FeedbackResponse;

import retrofit2.Call;
import retrofit2.q.a;
import retrofit2.q.o_2;

/**
 * Used through ApiManager.sendFeedback, which fills in the app id and version fields.
 */
public interface FeedbackService {
    @o_2("api/v1/feedback.json")
    Call<FeedbackResponse> sendFeedback(@a Feedback feedback);
}
