/*
 * Retrofit declarations for suggested profiles and suggested posts. Each method posts a body and
 * answers through its own callback class. The daily and weekly post lists reuse
 * TimelineService.Navigation, so they send the same channel-and-pagination body as the timeline.
 */
package uz.muloqot.app.data.service;

import retrofit.http.Body;
import retrofit.http.POST;

import uz.muloqot.app.data.body.SuggestedProfilesBody;
import uz.muloqot.app.data.body.TimelineSuggestionsBody;
import uz.muloqot.app.data.callback.SuggestedProfilesApiCallback;
import uz.muloqot.app.data.callback.SuggestionListApiCallback;
import uz.muloqot.app.data.callback.TimelineSuggestionsApiCallback;

public interface SuggestionService {
	@POST("/api/suggestion/listFriend/")
	void getSuggestedProfiles(@Body SuggestedProfilesBody body, SuggestedProfilesApiCallback callback);

	@POST("/api/suggestion/listDailyPost/")
	void getDailyPost(@Body TimelineService.Navigation navigation, SuggestionListApiCallback callback);

	@POST("/api/suggestion/listWeeklyPost/")
	void getWeeklyPost(@Body TimelineService.Navigation navigation, SuggestionListApiCallback callback);

	/**
	 * Takes its own body type and callback, unlike the two post lists above.
	 */
	@POST("/api/suggestion/timelineSuggestion/")
	void getTimelineSuggestions(@Body TimelineSuggestionsBody body, TimelineSuggestionsApiCallback callback);
}
