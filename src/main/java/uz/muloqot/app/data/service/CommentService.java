/*
 * Declares calls to list the comments on a model and to add one. Data identifies the commented
 * model by type and id and carries a page size plus an optional offset. Comment.create builds the
 * NewComment body that add posts, and the created Comment comes back to the callback.
 */
package uz.muloqot.app.data.service;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.POST;

import uz.muloqot.app.data.model.Model;
import uz.muloqot.app.data.model.User;
import uz.muloqot.app.data.service.support.ApiCallback;

public interface CommentService {

    @POST("/api/other/comments/list")
    void list(@Body Data data, ApiCallback<List<Comment>> callback);

    @POST("/api/other/comments/add")
    void add(@Body Comment.NewComment comment, ApiCallback<Comment> callback);

    static class Data extends Model {

        Pagination pagination;

        public Data(String type, int id) {
            super(type, id);
        }

        /**
         * Builds a first-page request with only the limit set and the offset left null; for
         * example, last(type, 12, 20) asks for 20 comments on model 12.
         */
        public static Data last(String type, int id, int limit) {
            Data data = new Data(type, id);
            data.pagination = new Pagination(limit);
            return data;
        }

        /**
         * Same as last but also sets the offset, which is what separates an earlier page from the
         * first; prev(type, 12, 20, 1500) sends limit 20 and offset 1500.
         */
        public static Data prev(String type, int id, int limit, long offset) {
            Data data = new Data(type, id);
            data.pagination = new Pagination(limit, offset);
            return data;
        }

        private static class Pagination {

            int limit;
            /**
             * offset is a boxed Long, so the one-argument constructor leaves it null.
             */
            Long offset;

            public Pagination(int limit) {
                this.limit = limit;
            }

            public Pagination(int limit, long offset) {
                this.limit = limit;
                this.offset = offset;
            }

        }

    }


    final class Comment extends Model {

        public int id;

        public long dateCreated;
        public String text;

        public User user;



        /**
         * Returns a NewComment, not a Comment; it fills the inherited modelType and modelId plus
         * the text, which are the three values add posts.
         */
        public static NewComment create(String type, int id, String text) {
            NewComment comment = new NewComment();
            comment.modelType = type;
            comment.modelId = id;
            comment.text = text;
            return comment;
        }

        public static final class NewComment extends Model {

            public String text;

        }

    }


}
