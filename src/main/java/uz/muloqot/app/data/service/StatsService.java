/*
 * Retrofit declaration for per-institution learner statistics. A SchoolStatsData body goes out,
 * and a list of SchoolStat rows comes back through an ApiCallback.
 */
package uz.muloqot.app.data.service;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.POST;

import uz.muloqot.app.data.service.support.ApiCallback;

public interface StatsService {
	@POST("/api/other/stats/institutions")
	void getSchoolStats(@Body SchoolStatsData data, ApiCallback<List<SchoolStat>> callback);

	/**
	 * Reply row filled from the response JSON by the converter, one instance per institution.
	 */
	class SchoolStat {
		public String name, locationName, regionName;
		public int learnerCount;
	}

	class SchoolStatsData {
		public String type;
		public int max;

		public SchoolStatsData(String type, int max) {
			this.type = type;
			this.max = max;
		}
	}
}
