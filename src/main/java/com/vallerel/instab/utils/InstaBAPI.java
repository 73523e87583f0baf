/*
 * Wraps each server endpoint the app uses in a static method that fills a parameter map, sends it
 * through IBHttpRequest to a URL built from HOST, and passes the outcome to a DataHandler. Nothing
 * is returned to the caller. The raw response message arrives later through onReady for one
 * object, onReadyArray for a list, or onFailureWithError on failure. List calls first replace the
 * shared static DataHandler.GSON with a Gson that carries the element type's deserializer, so that
 * field holds whatever the last completed list call installed. A static initializer registers an
 * authenticator on the IBHttpClient singleton that builds a login request from cached Facebook or
 * email credentials. The image helpers skip the HTTP layer and give a media URL straight to an
 * IBImageView.
 */
package com.vallerel.instab.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.GsonBuilder;
import com.vallerel.instab.component.IBImageView;
import com.vallerel.instab.ibhttp.IBHttpCallback;
import com.vallerel.instab.ibhttp.IBHttpClient;
import com.vallerel.instab.ibhttp.IBHttpFile;
import com.vallerel.instab.ibhttp.IBHttpRequest;
import com.vallerel.instab.ibhttp.IBHttpResponse;
import com.vallerel.instab.model.AnswerDTO;
import com.vallerel.instab.model.BabyDTO;
import com.vallerel.instab.model.CanvasPriceDTO;
import com.vallerel.instab.model.CommentDTO;
import com.vallerel.instab.model.CommentWrapperDTO;
import com.vallerel.instab.model.CountryDTO;
import com.vallerel.instab.model.CountryWrapperDTO;
import com.vallerel.instab.model.FeaturedDTO;
import com.vallerel.instab.model.FeedDTO;
import com.vallerel.instab.model.MessageDTO;
import com.vallerel.instab.model.MessageWrapperDTO;
import com.vallerel.instab.model.NotificationDTO;
import com.vallerel.instab.model.OfferDTO;
import com.vallerel.instab.model.OfferWrapperDTO;
import com.vallerel.instab.model.OrderDTO;
import com.vallerel.instab.model.ProductDTO;
import com.vallerel.instab.model.ProductWrapperDTO;
import com.vallerel.instab.model.QuestionDTO;
import com.vallerel.instab.model.RoomDTO;
import com.vallerel.instab.model.RoomWrapperDTO;
import com.vallerel.instab.model.SkinData;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.model.TagDTO;
import com.vallerel.instab.model.UserDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class InstaBAPI {

    /**
     * Read once when the class initializes, so a later change to Constants.instaBserver is not
     * seen here. Every request URL and image URL starts with this value. Routes are appended with
     * no separator and all begin with a slash, so the value is expected not to end in one;
     * otherwise URLs get a doubled slash.
     */
    private static String HOST = Constants.instaBserver;

    static {
        // Runs once, the first time any InstaBAPI member is used. Until then the shared
        // IBHttpClient has no authenticator from this class, so requests made directly through
        // IBHttpClient before the first call here go without it.
        IBHttpClient.get().setAuthenticator(new IBHttpClient.Authenticator() {

            // Builds a login POST and returns it without executing it. The route comes from the
            // cache, not from the arguments: a non-empty FBID_PREF sends the pair as fbid and
            // token to the Facebook login route; otherwise it goes as email and password to the
            // plain login route. Both shapes match what facebookLogin and login send, including
            // version and platform.
            @Override
            public IBHttpRequest request(String username, String password) {

                IBHttpRequest request = null;

                // The branch depends only on the cached FBID_PREF, not on what username looks
                // like. While FBID_PREF holds text, whatever username carries is sent as fbid.
                if (IBCache.getString("FBID_PREF").length() > 0) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("fbid", username);
                    params.put("token", password);
                    params.put("version", Constants.clientVersion);
                    params.put("platform", Constants.clientPlatform);

                    // This is built by hand instead of through POST() because the authenticator
                    // must hand the request back rather than run it. getAbsoluteUrl still gives
                    // the same URL POST() would.
                    request = new IBHttpRequest(getAbsoluteUrl("/api/auth/fb/login"), params);
                    request.setMethodType(IBHttpRequest.POST);
                } else {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("email", username);
                    params.put("password", password);
                    params.put("version", Constants.clientVersion);
                    params.put("platform", Constants.clientPlatform);

                    request = new IBHttpRequest(getAbsoluteUrl("/api/auth/login"), params);
                    request.setMethodType(IBHttpRequest.POST);
                }

                return request;
            }

            // The Facebook id takes precedence: the stored email is returned only when FBID_PREF
            // is empty. Returns null when neither preference holds text.
            @Override
            public String getUsername() {

                if (IBCache.getString("FBID_PREF").length() > 0)
                    return IBCache.getString("FBID_PREF");
                else if (IBCache.getString("EMAIL_ADDRESS_PREF").length() > 0)
                    return IBCache.getString("EMAIL_ADDRESS_PREF");

                return null;
            }

            // Chooses independently of getUsername. The Facebook token is returned whenever
            // FBTOKEN_PREF is non-empty, even if FBID_PREF is empty and getUsername returned the
            // email. Returns null when neither the token nor the password is stored.
            @Override
            public String getPassword() {

                if (IBCache.getString("FBTOKEN_PREF").length() > 0)
                    return IBCache.getString("FBTOKEN_PREF");
                else if (IBCache.getString("PASSWORD_PREF").length() > 0)
                    return IBCache.getString("PASSWORD_PREF");

                return null;
            }
        });
    }

    /**
     * Plain string concatenation with no encoding or separator: HOST followed by /api/feed/list
     * gives the feed list URL. Parameters are not part of the URL here; they travel separately in
     * the IBHttpRequest.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return HOST + relativeUrl;
    }

    /**
     * Shared by almost every endpoint below. It builds the absolute URL, sets the method and
     * passes the callback to execute, so results reach the caller only through the callback.
     * params may be null, as logout and the friend routes pass it; how a null map is sent is left
     * to IBHttpRequest.
     */
    protected static void POST(String route, Map<String, Object> params, IBHttpCallback callback) {
        IBHttpRequest request = new IBHttpRequest(getAbsoluteUrl(route), params);
        request.setMethodType(IBHttpRequest.POST);
        request.execute(callback);
    }

    /**
     * Identical to POST apart from the method constant. IBHttpRequest receives the same map, so
     * where the values end up, for example in a query string, is decided there.
     */
    protected static void GET(String route, Map<String, Object> params, IBHttpCallback callback) {
        IBHttpRequest request = new IBHttpRequest(getAbsoluteUrl(route), params);
        request.setMethodType(IBHttpRequest.GET);
        request.execute(callback);
    }

    /**
     * PUT variant, used by the update routes for baby, user, push token and password.
     */
    protected static void PUT(String route, Map<String, Object> params, IBHttpCallback callback) {
        IBHttpRequest request = new IBHttpRequest(getAbsoluteUrl(route), params);
        request.setMethodType(IBHttpRequest.PUT);
        request.execute(callback);
    }

    /**
     * Explicit email login. The email and password are sent exactly as given with no trim, unlike
     * register and changePassword, which trim theirs. Nothing here writes the credentials to
     * IBCache, so the authenticator only finds them if something else stores them.
     */
    public static void login(final String email, final String password, final DataHandler<UserDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("email", email);
        params.put("password", password);
        params.put("version", Constants.clientVersion);
        params.put("platform", Constants.clientPlatform);

        // This callback shape is repeated by every single-object call below. Success goes to
        // onReady and failure to onFailureWithError, each with response.getMessage() unchanged.
        POST("/api/auth/login", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Same four keys as the authenticator's Facebook branch (fbid, token, version, platform), so a
     * manual Facebook login and one built by the authenticator send identical bodies.
     */
    public static void facebookLogin(String facebookID, String facebookToken, final DataHandler<UserDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fbid", facebookID);
        params.put("token", facebookToken);
        params.put("version", Constants.clientVersion);
        params.put("platform", Constants.clientPlatform);

        POST("/api/auth/fb/login", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Sends no parameters. No IBCache entry is cleared here, so getUsername and getPassword in the
     * authenticator still return the stored values after this call.
     */
    public static void logout(final DataHandler<StatusDTO> handler) {
        GET("/api/auth/logout", null, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * email, password and fullname are trimmed before sending, so none of them may be null. picUri
     * is used only when withProfilePhoto is true; with false it may be null and no avatar part is
     * added.
     */
    public static void register(final String email, final String password, final String fullname, boolean withProfilePhoto, Uri picUri, final DataHandler<UserDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("email", email.trim());
        params.put("password", password.trim());
        params.put("name", fullname.trim());

        if (withProfilePhoto) {
            // The file part always declares the name profile.jpg and the type image/jpeg, whatever
            // the Uri actually holds.
            IBHttpFile myFilePart = new IBHttpFile(picUri, "profile.jpg", "image/jpeg");
            params.put("avatar", myFilePart);
        }

        POST("/api/user/register", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * The email is sent untrimmed, unlike in register, so any spaces the user typed reach the
     * server as they are.
     */
    public static void forgotPassword(String email, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("email", email);

        POST("/api/user/forgotPassword", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * The name is always the literal My Baby. Only dob and gender come from the caller, as strings
     * in whatever format the caller produced.
     */
    public static void createBaby(String dob, String gender, final DataHandler<BabyDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", "My Baby");
        params.put("dob", dob);
        params.put("gender", gender);

        POST("/api/baby/create", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Adds the id to the same fields createBaby sends. The name is set to My Baby again on every
     * update, so any other name stored for the baby is replaced by this call.
     */
    public static void updateBaby(String dob, String gender, String babyID, final DataHandler<BabyDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", babyID);
        params.put("name", "My Baby");
        params.put("dob", dob);
        params.put("gender", gender);

        PUT("/api/baby/update", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * The platform here is the literal ANDROID, not Constants.clientPlatform as the login calls
     * use, so changing that constant does not affect token registration.
     */
    public static void putToken(String token, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("platform", "ANDROID");

        PUT("/api/user/token", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Optional filters are added only when set: date when non-null, who when above zero, and meta
     * under the key metas when non-null. privateOnly is always sent, even as 0. Example:
     * fetchFeeds(null, 0, 1, null, h) sends only privateOnly=1.
     */
    public static void fetchFeeds(String date, long who, int privateOnly, String meta, final DataHandler<FeedDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("privateOnly", privateOnly);

        if (date != null)
            params.put("date", date);

        if (who > 0)
            params.put("who", who);

        if (meta != null)
            params.put("metas", meta);

        GET("/api/feed/list", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                // Rebuilt on every success. Because of erasure, new
                // ArrayList<FeedDTO>().getClass() is plain ArrayList.class, so the adapter is
                // keyed on the raw list class. Only the deserializer passed in makes it specific
                // to feeds, which is why each list endpoint installs its own Gson instead of
                // sharing one.
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<FeedDTO>().getClass(), new FeedDTO.Deserializer());
                // DataHandler.GSON is static and shared by all handlers. It is assigned before
                // onReadyArray so the new Gson is already in place when the handler runs, and it
                // stays set until another list call replaces it.
                DataHandler.GSON = gsonBuilder.create();
                handler.onReadyArray(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * view must be an IBImageView; any other ImageView fails the cast with ClassCastException
     * before any load starts. The size segment is fixed at L, while retrieveMedia lets the caller
     * choose it.
     */
    public static void retrieveFeedPhoto(long photoID, ImageView view) {
        IBImageView img = (IBImageView) view;
        img.loadImage(HOST + "/media/image/L/" + photoID);
    }

    /**
     * Builds the same user photo URL that updateUser removes from IBCache.IBImageCache after an
     * avatar change. The two strings must stay identical for a new avatar to be loaded again.
     */
    public static void retrievProfilePhoto(long photoID, ImageView view) {
        IBImageView img = (IBImageView) view;
        img.loadImage(HOST + "/media/image/user/M/" + photoID);
    }

    /**
     * size is inserted unchecked as a path segment: size M with id 42 gives HOST/media/image/M/42.
     * The same cast requirement as retrieveFeedPhoto applies.
     */
    public static void retrieveMedia(long mediaID, String size, ImageView view) {
        IBImageView img = (IBImageView) view;
        img.loadImage(HOST + "/media/image/" + size + "/" + mediaID);
    }
    public static void retrieveMedia(final long mediaID, String size, final Button view, final Context context) {
    }

    public static void retrieveMediaWithFeedID(final long feedID, String size, final Button view, final Context context) {
    }
    /**
     * Looks the image up by feed id under /media/image/feed/ instead of by media id. view must be
     * an IBImageView or the cast fails.
     */
    public static void retrieveMediaWithFeedID(long feedID, String size, ImageView view) {
        IBImageView img = (IBImageView) view;
        img.loadImage(HOST + "/media/image/feed/" + size + "/" + feedID);
    }

    /**
     * The feed id goes in the body under id. dislikeFeed below sends the same shape to its own
     * route. Neither reads the current like state first.
     */
    public static void likeFeed(long feedID, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", feedID);

        POST("/api/feed/like", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    public static void dislikeFeed(long feedID, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", feedID);

        POST("/api/feed/dislike", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Takes a Date, unlike fetchFeeds, which takes a ready string, and formats it with
     * Util.formatDate and Constants.serverDateFormat. A caller therefore cannot pass a string it
     * has already formatted. The page size is fixed at 200 per request.
     */
    public static void fetchComments(Date date, long feedID, final DataHandler<CommentDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", feedID);
        params.put("length", 200);

        // A null date leaves the key out, so the request carries only id and length.
        if (date != null)
            params.put("date", Util.formatDate(date, Constants.serverDateFormat));

        GET("/api/comment/list", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                // Same rebuild as in fetchFeeds but with the CommentDTO deserializer. After this
                // callback, DataHandler.GSON parses lists as comments until another list call
                // swaps it.
                gsonBuilder.registerTypeAdapter(new ArrayList<CommentDTO>().getClass(), new CommentDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReadyArray(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * The text goes under story next to the feed id. createCommentForAnswer and
     * createCommentForOffer send the same two keys to their own routes.
     */
    public static void createComment(String comment, long feedID, final DataHandler<CommentDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", feedID);
        params.put("story", comment);

        POST("/api/comment/create", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * A POST, not an HTTP DELETE. The id travels in the body like in the like and report calls.
     */
    public static void deleteFeed(long feedID, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", feedID);

        POST("/api/feed/delete", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * msg is sent under reason unchanged; null or empty text is not checked here.
     */
    public static void reportFeed(long feedID, String msg, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", feedID);
        params.put("reason", msg);

        POST("/api/feed/report", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Sends no parameters. The whole featured set comes back as one list through onReadyArray with
     * the FeaturedDTO deserializer installed.
     */
    public static void fetchFeatured(final DataHandler<FeaturedDTO> handler) {
        GET("/api/featured/all", null, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<FeaturedDTO>().getClass(), new FeaturedDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReadyArray(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * length is fixed at 50 and no date or page is sent, so every call sends the same request.
     */
    public static void fetchNotification(final DataHandler<NotificationDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("length", 50);

        GET("/api/notification/list", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<NotificationDTO>().getClass(), new NotificationDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReadyArray(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * A single record by id, delivered through onReady. DataHandler.GSON is left as the last list
     * call set it.
     */
    public static void readUser(long userID, final DataHandler<UserDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", userID);

        GET("/api/user/read", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * The requester id is concatenated into the path and params is null, so no body fields are
     * sent. rejectFriend, addFriend and removeFriend follow the same pattern with their own path
     * segment.
     */
    public static void acceptFriend(long requesterID, final DataHandler<StatusDTO> handler) {
        POST("/api/friend/accept/" + requesterID, null, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    public static void rejectFriend(long requesterID, final DataHandler<StatusDTO> handler) {
        POST("/api/friend/reject/" + requesterID, null, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Posts to the follow route, and removeFriend posts to unfollow. For example, user 7 gives
     * /api/friend/follow/7.
     */
    public static void addFriend(long user, final DataHandler<StatusDTO> handler) {
        POST("/api/friend/follow/" + user, null, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    public static void removeFriend(long user, final DataHandler<StatusDTO> handler) {
        POST("/api/friend/unfollow/" + user, null, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * page and length are treated as unset when 0: fetchFeaturedFeeds(5, 0, 20, h) sends id=5 and
     * length=20 with no page key. Negative values are not filtered and are sent as given.
     */
    public static void fetchFeaturedFeeds(long featuredID, int page, int length, final DataHandler<FeedDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", featuredID);

        if (page != 0)
            params.put("page", page);

        if (length != 0)
            params.put("length", length);

        GET("/api/feed/featured", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<FeedDTO>().getClass(), new FeedDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReadyArray(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Goes through onReady with the FeedDTO handler, so a single feed does not depend on the list
     * deserializer that fetchFeeds installs.
     */
    public static void readFeed(long feedID, final DataHandler<FeedDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", feedID);

        GET("/api/feed/read", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * The feed id is sent under feed, not id. page and length follow the same zero-means-omit rule
     * as fetchFeaturedFeeds, and the result is parsed with the UserDTO list deserializer.
     */
    public static void fetchFeedLikes(long feedID, int page, int length, final DataHandler<UserDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("feed", feedID);

        if (page != 0)
            params.put("page", page);

        if (length != 0)
            params.put("length", length);

        GET("/api/feed/likes", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<UserDTO>().getClass(), new UserDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReadyArray(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * userID is always sent under user, even when 0. page and length are dropped when they are 0.
     */
    public static void fetchFriendList(long userID, int page, int length, final DataHandler<UserDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user", userID);

        if (page != 0)
            params.put("page", page);

        if (length != 0)
            params.put("length", length);

        GET("/api/friend/list", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<UserDTO>().getClass(), new UserDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReadyArray(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Only fields that carry a value are sent: avatarID when not 0, and name and location when
     * non-empty, both trimmed. name and location must be non-null because length() is called on
     * them. location goes under the key country. If all three are empty, the map sent is empty.
     */
    public static void updateUser(String name, long avatarID, String location, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();

        if (avatarID != 0)
            params.put("avatar", avatarID);

        // The emptiness check runs on the untrimmed text, so a name made only of spaces passes the
        // check and is sent as an empty string after trim.
        if (name.length() > 0)
            params.put("name", name.trim());

        if (location.length() > 0)
            params.put("country", location.trim());

        PUT("/api/user/update", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                // A new photo replaces the one cached under retrievProfilePhoto's URL, so every
                // screen loads it again.
                if (avatarID != 0)
                    IBCache.IBImageCache.remove(HOST + "/media/image/user/M/" + IBCache.getOwnID());
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Both passwords are trimmed, so leading and trailing spaces are dropped before sending. login
     * sends its password without trimming.
     */
    public static void changePassword(String oldPassword, String newPassword, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("oldPassword", oldPassword.trim());
        params.put("newPassword", newPassword.trim());

        PUT("/api/user/changePassword", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * keyword is always sent, even when null or empty. pageSize goes under length and, like page,
     * only when it is not 0.
     */
    public static void searchUser(String keyword, int page, int pageSize, final DataHandler<UserDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("keyword", keyword);

        if (page != 0)
            params.put("page", page);

        if (pageSize != 0)
            params.put("length", pageSize);

        GET("/api/user/search", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<UserDTO>().getClass(), new UserDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReadyArray(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Same parameters and zero rule as searchUser, sent to the tag route and parsed with the
     * TagDTO deserializer.
     */
    public static void searchTag(String keyword, int page, int pageSize, final DataHandler<TagDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("keyword", keyword);

        if (page != 0)
            params.put("page", page);

        if (pageSize != 0)
            params.put("length", pageSize);

        GET("/api/tag/search", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<TagDTO>().getClass(), new TagDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReadyArray(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Uses the same /api/feed/list route as fetchFeeds but filters by tags. privateOnly, who and
     * metas are never sent here. The tag is always included; date only when it is non-null.
     */
    public static void fetchFeedsByTag(String date, String tag, final DataHandler<FeedDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("tags", tag);

        if (date != null) {
            params.put("date", date);
        }

        GET("/api/feed/list", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<FeedDTO>().getClass(), new FeedDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReadyArray(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Multipart upload of one image under the key data to the media route, which sits outside
     * /api. The part is always named image.jpg with type image/jpeg.
     */
    public static void uploadImage(Uri picUri, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        IBHttpFile myFilePart = new IBHttpFile(picUri, "image.jpg", "image/jpeg");
        params.put("data", myFilePart);

        POST("/media/upload", params, new IBHttpCallback() {
            // The only callback in this class that overrides onProgress. Handlers passed to any
            // other call never receive onHandlerProgress from here.
            @Override
            public void onProgress(double progress) {
                handler.onHandlerProgress(progress);
            }

            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Flattens a SkinData into the photo create form. Day, photo id, mood, visibility, fbToken,
     * skin, stickers and local stickers are copied as their getters return them. zodiac is taken
     * from Util.getHoroscopeID() at call time, not from skinData.
     */
    public static void createPhoto(SkinData skinData, final DataHandler<StatusDTO> handler) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("day", skinData.getDay());
        params.put("zodiac", Util.getHoroscopeID());
        params.put("imgId", skinData.getPhotoID());

        // Both branches send the story; an empty story is sent as an empty string rather than left
        // out. getStory() must not return null, since length() is called on it.
        if (skinData.getStory().length() > 0)
            params.put("story", skinData.getStory());
        else
            params.put("story", "");

        params.put("mood", skinData.getMoodType());

        // Strips the unit from a picker label before sending: "3.5 kg" becomes "3.5 " after
        // replace and "3.5" after trim. An empty value is sent as 0.0, so the weight key is always
        // present.
        if (skinData.getSelectedNumberForWeight().length() > 0)
            params.put("weight", skinData.getSelectedNumberForWeight().replace("kg", "").trim());
        else
            params.put("weight", "0.0");

        // Same treatment with cm: "52 cm" is sent as "52", and an empty value as "0.0".
        if (skinData.getSelectedNumberForHeight().length() > 0)
            params.put("height", skinData.getSelectedNumberForHeight().replace("cm", "").trim());
        else
            params.put("height", "0.0");

        params.put("visibility", skinData.getVisibility());
        params.put("fbToken", skinData.getFbToken());
        params.put("skin", skinData.getSkinID());
        params.put("stickers", skinData.getStickers());
        params.put("localStickers", skinData.getLocalStickers());
        params.put("platform", Constants.clientPlatform);

        POST("/api/photo/create", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * tagID is sent under id to the sticker purchase route, together with the client platform.
     */
    public static void purchaseSticker(long tagID, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", tagID);
        params.put("platform", Constants.clientPlatform);

        POST("/api/sticker/purchase", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Works like fetchFeeds, but followingOnly is always sent next to privateOnly, and the filter
     * string goes under tag (singular) where fetchFeedsByTag uses tags. who is dropped unless
     * above zero; date and tags are dropped when null.
     */
    public static void fetchQuestion(String date, long who, int privateOnly, String tags, int followingOnly, final DataHandler<QuestionDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("privateOnly", privateOnly);
        params.put("followingOnly", followingOnly);

        if (date != null)
            params.put("date", date);

        if (who > 0)
            params.put("who", who);

        if (tags != null)
            params.put("tag", tags);

        GET("/api/question/list", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<QuestionDTO>().getClass(), new QuestionDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReadyArray(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * questionID is always sent under question. order is added only when non-null, and its value
     * is not checked here.
     */
    public static void fetchAnswer(String date, long questionID, String order, final DataHandler<AnswerDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("question", questionID);

        if (date != null)
            params.put("date", date);

        if (order != null)
            params.put("order", order);

        GET("/api/answer/list", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                System.out.println("fetchFeeds onSuccess :" + response.getMessage());
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<AnswerDTO>().getClass(), new AnswerDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReadyArray(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * The route is /api/question/like, and unFollowQuestion posts to the matching dislike route.
     * fetchQuestionFollower reads the users back from /api/question/likes.
     */
    public static void followQuestion(long questionID, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", questionID);

        POST("/api/question/like", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    public static void unFollowQuestion(long questionID, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", questionID);

        POST("/api/question/dislike", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Same POST-with-id shape as deleteFeed. deleteAnswer and deleteOffer repeat it for their own
     * routes.
     */
    public static void deleteQuestion(long questionID, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", questionID);

        POST("/api/question/delete", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * msg goes under reason unchanged, as in the feed, answer, product and offer report calls.
     */
    public static void reportQuestion(long questionID, String msg, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", questionID);
        params.put("reason", msg);

        POST("/api/question/report", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Users are read from /api/question/likes with the question id under question. A page or
     * length of 0 is left out.
     */
    public static void fetchQuestionFollower(long questionID, int page, int length, final DataHandler<UserDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("question", questionID);

        if (page != 0)
            params.put("page", page);

        if (length != 0)
            params.put("length", length);

        GET("/api/question/likes", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<UserDTO>().getClass(), new UserDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReadyArray(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Posts the answer id to the delete route; the handler gets the status message through
     * onReady.
     */
    public static void deleteAnswer(long answerID, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", answerID);

        POST("/api/answer/delete", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Same id and reason keys as reportQuestion, sent to the answer report route.
     */
    public static void reportAnswer(long answerID, String msg, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", answerID);
        params.put("reason", msg);

        POST("/api/answer/report", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Casts a vote through vote/up. Undoing it is a separate route, vote/unUp, which disLikeAnswer
     * posts to.
     */
    public static void likeAnswer(long answerID, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", answerID);

        POST("/api/answer/vote/up", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    public static void disLikeAnswer(long answerID, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", answerID);

        POST("/api/answer/vote/unUp", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Lists voters from vote/up/list with the answer id under answer. Paging keys follow the
     * zero-means-omit rule.
     */
    public static void fetchAnswerLikes(long answerID, int page, int length, final DataHandler<UserDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("answer", answerID);

        if (page != 0)
            params.put("page", page);

        if (length != 0)
            params.put("length", length);

        GET("/api/answer/vote/up/list", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<UserDTO>().getClass(), new UserDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReadyArray(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * The answer id goes under id, the same key createComment uses for a feed id, so only the
     * route tells the server what kind of parent it is.
     */
    public static void createCommentForAnswer(String comment, long answerID, final DataHandler<CommentDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", answerID);
        params.put("story", comment);

        POST("/api/comment/answer/create", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Same request as fetchComments, with length fixed at 200 and the same date formatting, sent
     * to the answer comment route.
     */
    public static void fetchCommentsForAnswer(Date date, long answerID, final DataHandler<CommentDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", answerID);
        params.put("length", 200);

        if (date != null)
            params.put("date", Util.formatDate(date, Constants.serverDateFormat));

        GET("/api/comment/answer/list", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<CommentDTO>().getClass(), new CommentDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReadyArray(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * story and visibility are always sent. imgId is sent only for a positive imageID, so 0 posts
     * a question with no picture. fbToken must be non-null; an empty token leaves the key out.
     */
    public static void createQuestion(long imageID, String story, int privateID, String fbToken, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("story", story);
        params.put("visibility", privateID);

        if (imageID > 0)
            params.put("imgId", imageID);

        if (fbToken.length() > 0)
            params.put("fbToken", fbToken);

        params.put("platform", Constants.clientPlatform);

        POST("/api/question/create", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Always sends story, question id and client platform, with no optional fields.
     */
    public static void createAnswer(long questionID, String story, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("story", story);
        params.put("question", questionID);
        params.put("platform", Constants.clientPlatform);

        POST("/api/answer/create", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * A single QuestionDTO through onReady. DataHandler.GSON is left as the last list call set it.
     */
    public static void readQuestion(long questionID, final DataHandler<QuestionDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", questionID);

        GET("/api/question/read", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * pageSize is always sent as length, even 0, unlike the paged user lists, which drop a zero.
     * date is optional.
     */
    public static void fetchRoom(String date, int pageSize, final DataHandler<RoomWrapperDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("length", pageSize);

        if (date != null)
            params.put("date", date);

        GET("/api/message/room/list", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                // Registers the RoomDTO list adapter, but the body goes to onReady as one
                // RoomWrapperDTO rather than to onReadyArray. The wrapper calls below for
                // messages, products, offers, offer comments and countries use the same pattern.
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<RoomDTO>().getClass(), new RoomDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * A message is addressed by receiver, by room, or by both; each id is added only when above
     * zero. For example, createMessage("hi", 9, 0, h) sends text and receiver=9 with no room key.
     * With both ids 0, only the text is sent.
     */
    public static void createMessage(String message, long receiverID, long roomID, final DataHandler<MessageWrapperDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("text", message);

        if (receiverID > 0)
            params.put("receiver", receiverID);

        if (roomID > 0)
            params.put("room", roomID);

        POST("/api/message/create", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Same receiver and room rule as createMessage. length is always sent and date only when it is
     * non-null.
     */
    public static void fetchMessage(String date, int pageSize, long receiverID, long roomID, final DataHandler<MessageWrapperDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("length", pageSize);

        if (date != null)
            params.put("date", date);

        if (receiverID > 0)
            params.put("receiver", receiverID);

        if (roomID > 0)
            params.put("room", roomID);

        GET("/api/message/list", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<MessageDTO>().getClass(), new MessageDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * visibility is always 0 here. imgId is sent only for a positive imageID and fbToken only when
     * non-empty; fbToken must be non-null. price is passed through as a string without parsing.
     */
    public static void createProduct(long imageID, String story, String title, String price, int fromMonth, int toMonth, String fbToken, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("caption", title);
        params.put("price", price);
        params.put("story", story);
        params.put("fromMonth", fromMonth);
        params.put("toMonth", toMonth);
        params.put("visibility", 0);

        // Uses the cached user country code and falls back to the literal MY when that is empty,
        // so the country key is always present.
        if (IBCache.getUserCountryCode().length() > 0)
            params.put("country", IBCache.getUserCountryCode());
        else
            params.put("country", "MY");

        if (imageID > 0)
            params.put("imgId", imageID);

        if (fbToken.length() > 0)
            params.put("fbToken", fbToken);

        params.put("platform", Constants.clientPlatform);

        POST("/api/product/create", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                System.out.println("response.getMessage() = " + response.getMessage());
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                System.out.println("response.getMessage() = " + response.getMessage());
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Uses the same cached-code-or-MY fallback for country as createProduct, so by default listing
     * and creating agree on the country. date is optional.
     */
    public static void fetchProducts(String date, boolean followingOnly, String filter, final DataHandler<ProductWrapperDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Sent as a boolean, unlike fetchQuestion, which sends followingOnly as an int. filter is
        // put in even when it is null.
        params.put("followingOnly", followingOnly);
        params.put("filter", filter);

        if (IBCache.getUserCountryCode().length() > 0)
            params.put("country", IBCache.getUserCountryCode());
        else
            params.put("country", "MY");

        if (date != null)
            params.put("date", date);

        GET("/api/product/list", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<ProductDTO>().getClass(), new ProductDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Like and dislike post the same id to separate routes; neither checks the current like state
     * first.
     */
    public static void likeProduct(long productID, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", productID);

        POST("/api/product/like", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    public static void disLikeProduct(long productID, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", productID);

        POST("/api/product/dislike", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Product id under id and msg under reason, the same shape as the other report calls.
     */
    public static void reportProduct(long productID, String msg, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", productID);
        params.put("reason", msg);

        POST("/api/product/report", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * The product id goes under product. A page or length of 0 is left out.
     */
    public static void fetchProductLikes(long productID, int page, int length, final DataHandler<UserDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("product", productID);

        if (page != 0)
            params.put("page", page);

        if (length != 0)
            params.put("length", length);

        GET("/api/product/likes", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<UserDTO>().getClass(), new UserDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReadyArray(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Posts the product id to the close route. Success and failure are also printed to standard
     * output before the handler runs.
     */
    public static void closeProduct(long productID, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", productID);

        POST("/api/product/close", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                System.out.println("Success /api/product/close - " + response.getMessage());
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                System.out.println("Failed /api/product/close - " + response.getMessage());
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Typed with ProductWrapperDTO, the same wrapper that fetchProducts returns, and delivered
     * through onReady without touching DataHandler.GSON.
     */
    public static void readProduct(long productID, final DataHandler<ProductWrapperDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", productID);

        GET("/api/product/read", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Offers for one product; the product id is always sent under product and date is optional.
     * The result arrives as an OfferWrapperDTO through onReady.
     */
    public static void fetchOffer(String date, long productID, final DataHandler<OfferWrapperDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("product", productID);

        if (date != null)
            params.put("date", date);

        GET("/api/offer/list", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<OfferDTO>().getClass(), new OfferDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Sends only story and the product id; no platform or token keys are added, unlike
     * createProduct.
     */
    public static void createOffer(long productID, String story, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("story", story);
        params.put("product", productID);

        POST("/api/offer/create", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Posts the offer id under id to the delete route.
     */
    public static void deleteOffer(long offerID, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", offerID);

        POST("/api/offer/delete", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Offer id under id and msg under reason, sent to the offer report route.
     */
    public static void reportOffer(long offerID, String msg, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", offerID);
        params.put("reason", msg);

        POST("/api/offer/report", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Answers with a CommentDTO, while fetchCommentsForOffer answers with a CommentWrapperDTO.
     * Sends the same two keys as the feed comment call.
     */
    public static void createCommentForOffer(String comment, long offerID, final DataHandler<CommentDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", offerID);
        params.put("story", comment);

        POST("/api/comment/offer/create", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * The only comment fetch that delivers a wrapper through onReady; the feed and answer versions
     * use onReadyArray. The request itself (id, length 200 and a formatted date) matches theirs.
     */
    public static void fetchCommentsForOffer(Date date, long offerID, final DataHandler<CommentWrapperDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", offerID);
        params.put("length", 200);

        if (date != null)
            params.put("date", Util.formatDate(date, Constants.serverDateFormat));

        GET("/api/comment/offer/list", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<CommentDTO>().getClass(), new CommentDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Sends an empty map rather than null, though no filter is ever added to it.
     */
    public static void fetchCountries(final DataHandler<CountryWrapperDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();

        GET("/api/country/list", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(new ArrayList<CountryDTO>().getClass(), new CountryDTO.Deserializer());
                DataHandler.GSON = gsonBuilder.create();
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Every field is put into the map as given, with no trimming or emptiness checks, so blank
     * address lines are still sent. The handler is typed to OrderDTO and gets the response through
     * onReady.
     */
    public static void createCanvas(long image, String style, String layout,
                                    String contactName, String contactEmail, String mobileNo, String shippingAddress1,
                                    String shippingAddress2, String shippingCity, String shippingPostcode,
                                    String shippingState, String shippingCountry, final DataHandler<OrderDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("image", image);
        params.put("style", style);
        params.put("layout", layout);
        params.put("contactName", contactName);
        params.put("contactEmail", contactEmail);
        params.put("mobileNo", mobileNo);
        params.put("shippingAddress1", shippingAddress1);
        params.put("shippingAddress2", shippingAddress2);
        params.put("shippingCity", shippingCity);
        params.put("shippingPostcode", shippingPostcode);
        params.put("shippingState", shippingState);
        params.put("shippingCountry", shippingCountry);

        POST("/api/canvas/create", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Posts vCode under code to /api/purchase/make; that route sits outside /api/canvas.
     */
    public static void canvasPurchase(String vCode, final DataHandler<StatusDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("code", vCode);

        POST("/api/purchase/make", params, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }

    /**
     * Sends no parameters; one CanvasPriceDTO comes back through onReady.
     */
    public static void getCanvasPrice(final DataHandler<CanvasPriceDTO> handler) {
        GET("/api/canvas/price", null, new IBHttpCallback() {
            @Override
            public void onSuccess(IBHttpResponse response) {
                handler.onReady(response.getMessage());
            }

            @Override
            public void onFailure(IBHttpResponse response) {
                handler.onFailureWithError(response.getMessage());
            }
        });
    }
}
