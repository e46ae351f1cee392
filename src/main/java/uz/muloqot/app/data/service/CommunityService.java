/*
 * Declares the community calls: listing categories, listing communities through a Filter, and
 * fetching one community by its own id or by a profile id. Filter pairs an optional category with
 * a Sorting chosen from fixed presets. Its copy methods return new Filters and leave the existing
 * one unchanged. Category and Community are the decoded results.
 */
package uz.muloqot.app.data.service;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.POST;

import uz.muloqot.app.data.model.Id;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.support.ApiCallback;

public interface CommunityService {

    /**
     * The body is a placeholder that the POST needs; nothing here gives it fields.
     */
    @POST("/api/community/categories")
    void categories(@Body Object nuttingYet, ApiCallback<List<Category>> callback);

    @POST("/api/community/list")
    void communities(@Body Filter filter, ApiCallback<List<Community>> callback);

    @POST("/api/community/get")
    void get(@Body Id id, ApiCallback<Community> callback);

    /**
     * Takes the same Id body as get but posts it to the get-by-profile path.
     */
    @POST("/api/community/get-by-profile")
    void getByProfile(@Body Id id, ApiCallback<Community> callback);

    class Community {
        public int id;
        public User profile;
        public String name;
        public String web;
        public String description;
        public boolean isSubscribed;
        public int subscriberCount;
        public int photosCount;
    }

    /**
     * The constructor is private, so the six factory methods below are the only sortings. field
     * names the sort key and type is ASC or DESC; name and subscriberCount match Community fields.
     */
    class Sorting {

        public final String field;
        public final String type;

        private Sorting(String field, String type) {
            this.field = field;
            this.type = type;
        }

        public static Sorting alphabetically() {
            return new Sorting("name", "ASC");
        }

        public static Sorting reverseAlphabetically() {
            return new Sorting("name", "DESC");
        }

        public static Sorting newestFirst() {
            return new Sorting("dateCreated", "DESC");
        }

        public static Sorting oldestFirst() {
            return new Sorting("dateCreated", "ASC");
        }

        public static Sorting mostFollowedFirst() {
            return new Sorting("subscriberCount", "DESC");
        }

        public static Sorting leastFollowedFirst() {
            return new Sorting("subscriberCount", "ASC");
        }

    }

    class Filter {

        /**
         * Leaves categoryId and sorting null; categoryId is boxed so it can be absent.
         */
        public Filter() {
        }

        public Filter(int categoryId, Sorting sorting) {
            this.categoryId = categoryId;
            this.sorting = sorting;
        }

        public Integer categoryId;
        public Sorting sorting;

        /**
         * Returns a new Filter that shares this one's Sorting, which can be shared because its
         * fields are final.
         */
        public Filter newFilterForAnotherCategorySameSorting(int newCategoryId) {
            return new Filter(newCategoryId, sorting);
        }

        /**
         * Passes categoryId into an int parameter, so this filter must already have a category; a
         * null categoryId throws on unboxing.
         */
        public Filter newSorting(Sorting newSorting) {
            return new Filter(categoryId, newSorting);
        }
    }

    class Category {
        public int id;
        public String name;
        public boolean active;

        /**
         * Returns name, so a Category shows as its name wherever it is turned into text.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
