/*
 * Builds the app's Dagger object graph from the Muloqot passed in, which is handed out both as the
 * Context and as the DependencyInjector for jobs. Preferences, Gson, Bus and FriendManager are
 * provided once per graph. Settings and the Gson instance flow into a single RestAdapter. Every
 * service provider below takes that adapter and has it create an implementation of one annotated
 * interface, so all services share its converter, client, endpoint and header logic. FriendManager
 * in turn depends on one of those services, FriendsApi, and so receives the same instance the rest
 * of the graph gets.
 */
package uz.muloqot.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.path.android.jobqueue.di.DependencyInjector;
import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.GsonConverter;

import uz.muloqot.app.config.Settings;
import uz.muloqot.app.data.model.Notification;
import uz.muloqot.app.data.service.AccessPointService;
import uz.muloqot.app.data.service.Addressbook;
import uz.muloqot.app.data.service.Albums;
import uz.muloqot.app.data.service.AuthService;
import uz.muloqot.app.data.service.CommentService;
import uz.muloqot.app.data.service.CommunityService;
import uz.muloqot.app.data.service.EducationService;
import uz.muloqot.app.data.service.FriendsApi;
import uz.muloqot.app.data.service.Gcm;
import uz.muloqot.app.data.service.LikeService;
import uz.muloqot.app.data.service.MetaService;
import uz.muloqot.app.data.service.People;
import uz.muloqot.app.data.service.PhotoService;
import uz.muloqot.app.data.service.PostService;
import uz.muloqot.app.data.service.ProfileService;
import uz.muloqot.app.data.service.SubscriptionService;
import uz.muloqot.app.data.service.SuggestionService;
import uz.muloqot.app.data.service.TagService;
import uz.muloqot.app.data.service.TanlovService;
import uz.muloqot.app.data.service.TimelineService;
import uz.muloqot.app.data.service.support.NotificationObjectDataDeserializer;
import uz.muloqot.app.manager.FriendManager;
import uz.muloqot.app.service.UpdateService;
import uz.muloqot.app.service.UploadAlbumPictures;
import uz.muloqot.app.ui.AddHabitationActivity;
import uz.muloqot.app.ui.AddInstitutionActivity;
import uz.muloqot.app.ui.AddPhotosToAlbumActivity;
import uz.muloqot.app.ui.AlbumActivity;
import uz.muloqot.app.ui.AlbumPhotosActivity;
import uz.muloqot.app.ui.AlbumPictureCommentsActivity;
import uz.muloqot.app.ui.AlbumsActivity;
import uz.muloqot.app.ui.AlbumsListActivity;
import uz.muloqot.app.ui.AuthActivity;
import uz.muloqot.app.ui.CameraPhotoCaptureActivity;
import uz.muloqot.app.ui.CancelUploadActivity;
import uz.muloqot.app.ui.CommentsActivity;
import uz.muloqot.app.ui.CommunityActivity;
import uz.muloqot.app.ui.CommunityTimelineActivity;
import uz.muloqot.app.ui.CompetitionActivity;
import uz.muloqot.app.ui.CompetitionRulesActivity;
import uz.muloqot.app.ui.ContactsFragment;
import uz.muloqot.app.ui.DatingActivity;
import uz.muloqot.app.ui.DatingFragment;
import uz.muloqot.app.ui.EditContactsDataActivity;
import uz.muloqot.app.ui.EnterPhoneVerificationCode;
import uz.muloqot.app.ui.FindClassmatesActivity;
import uz.muloqot.app.ui.FindNeighborsActivity;
import uz.muloqot.app.ui.FriendsActivity;
import uz.muloqot.app.ui.FriendsFragment;
import uz.muloqot.app.ui.FriendsTabFragment;
import uz.muloqot.app.ui.GalleryActivity;
import uz.muloqot.app.ui.MainActivity;
import uz.muloqot.app.ui.NewPhotoActivity;
import uz.muloqot.app.ui.NewPostActivity;
import uz.muloqot.app.ui.NewUserDetailsActivity;
import uz.muloqot.app.ui.NotificationsFragment;
import uz.muloqot.app.ui.OnlyFriendsActivity;
import uz.muloqot.app.ui.PlacesFragment;
import uz.muloqot.app.ui.ProfileActivity;
import uz.muloqot.app.ui.ProfileEditActivity;
import uz.muloqot.app.ui.ProfileInfoActivity;
import uz.muloqot.app.ui.ProfileTimelineActivity;
import uz.muloqot.app.ui.ProfilesSearchOptionsActivity;
import uz.muloqot.app.ui.SettingsActivity;
import uz.muloqot.app.ui.SubscribersActivity;
import uz.muloqot.app.ui.SubscribersFragment;
import uz.muloqot.app.ui.SuggestedProfilesFragment;
import uz.muloqot.app.ui.UserAlbumActivity;
import uz.muloqot.app.ui.ZoomPictureActivity;
import uz.muloqot.app.ui.dialog.AlbumSelectionDialog;
import uz.muloqot.app.ui.fragment.AddClassDialogFragment;
import uz.muloqot.app.ui.fragment.AlbumsFragment;
import uz.muloqot.app.ui.fragment.CommunitiesFragment;
import uz.muloqot.app.ui.fragment.CommunityFragment;
import uz.muloqot.app.ui.fragment.SubsFragment;
import uz.muloqot.app.ui.fragment.TagsFragment;
import uz.muloqot.app.ui.fragment.TimelineFragment;
import uz.muloqot.app.ui.layout.CommunityInfoHeader;
import uz.muloqot.app.ui.layout.ProfileInfoHeader;

/**
 * The app's object graph, made from the Muloqot it is given. Every class that is injected or got
 * from the graph is listed in injects. The Retrofit services share one RestAdapter whose server
 * address and token are read from Settings at each request.
 */
@Module(injects = {
        Muloqot.class,
        ScopedBus.class,
        TrackerUserIdIntegrator.class,
        UpdateTimelineJob.class,
        NotificationService.class,
        ContactsImportService.class,
        UpdateService.class,
        UploadAlbumPictures.class,

        AddHabitationActivity.class,
        AddInstitutionActivity.class,
        AddPhotosToAlbumActivity.class,
        AlbumActivity.class,
        AlbumPhotosActivity.class,
        AlbumPictureCommentsActivity.class,
        AlbumsActivity.class,
        AlbumsListActivity.class,
        AuthActivity.class,
        CameraPhotoCaptureActivity.class,
        CancelUploadActivity.class,
        CommentsActivity.class,
        CommunityActivity.class,
        CommunityTimelineActivity.class,
        CompetitionActivity.class,
        CompetitionRulesActivity.class,
        DatingActivity.class,
        EditContactsDataActivity.class,
        EnterPhoneVerificationCode.class,
        FindClassmatesActivity.class,
        FindNeighborsActivity.class,
        FriendsActivity.class,
        GalleryActivity.class,
        MainActivity.class,
        NewPhotoActivity.class,
        NewPostActivity.class,
        NewUserDetailsActivity.class,
        OnlyFriendsActivity.class,
        ProfileActivity.class,
        ProfileEditActivity.class,
        ProfileInfoActivity.class,
        ProfilesSearchOptionsActivity.class,
        ProfileTimelineActivity.class,
        SettingsActivity.class,
        SettingsActivity.FileTree.class,
        SubscribersActivity.class,
        UserAlbumActivity.class,
        ZoomPictureActivity.class,

        ContactsFragment.class,
        DatingActivity.InstructionsFragment.class,
        DatingFragment.class,
        DatingFragment.DatingUsersFragment.class,
        FriendsFragment.class,
        FriendsTabFragment.class,
        NotificationsFragment.class,
        PlacesFragment.class,
        SubscribersFragment.class,
        SuggestedProfilesFragment.class,
        AlbumsFragment.class,
        CommunitiesFragment.class,
        CommunityFragment.class,
        SubsFragment.class,
        TagsFragment.class,
        TimelineFragment.class,

        AlbumSelectionDialog.class,
        AddClassDialogFragment.class,
        CommunityInfoHeader.class,
        ProfileInfoHeader.class
})
public class MuloqotModule {

    // The application object is the only state the module holds, and it is returned as both
    // Context and DependencyInjector, so Muloqot has to implement both types for this module to
    // compile.
    private final Muloqot app;

    // Must receive the running application, because every Context handed out by the graph is this
    // object.
    public MuloqotModule(Muloqot app) {
        this.app = app;
    }

    // Not marked singleton, yet each call returns the same application instance; what gets
    // injected is the application context, which lives as long as the process and is not tied to
    // any activity.
    @Provides
    Context provideContext() {
        return app;
    }

    /**
     * Jobs are injected by the app, from this same graph.
     */
    @Provides
    DependencyInjector provideDependencyInjector() {
        // Any DependencyInjector taken from this graph is the app itself, so the transient @Inject
        // fields of jobs such as UpdateTimelineJob receive the singletons provided here.
        return app;
    }

    @Provides @Singleton
    SharedPreferences provideSharedPreferences() {
        // Uses the app's default preferences file; as a singleton, every injection point shares
        // one SharedPreferences instance, so edits made through one are seen by all others.
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Notification object data may come as one object or as an array; it is always read as an
     * array.
     */
    @Provides @Singleton
    Gson provideGson() {
        // The custom deserializer is bound to the exact type Notification.ObjectData[], so only
        // fields declared with that array type go through it, and every other type uses Gson's
        // default reflection. This Gson is also the one the RestAdapter's converter uses, so the
        // rule applies inside every service response that holds such a field.
        return new GsonBuilder()
                .registerTypeAdapter(Notification.ObjectData[].class, new NotificationObjectDataDeserializer())
                .create();
    }

    @Provides @Singleton
    Bus provideBus() {
        // One Bus for the whole graph, so ScopedBus registrations and events posted by jobs meet
        // on the same instance. Otto's no-argument Bus enforces main-thread use, which is why
        // UpdateTimelineJob forwards its events to the main looper.
        return new Bus();
    }

    @Provides @Singleton
    FriendManager provideFriendManager(Settings settings, FriendsApi friendsApi) {
        // The FriendsApi parameter is resolved from provideFriendsApi, so the manager shares that
        // singleton REST proxy and, through it, the same endpoint and Authorization logic as every
        // other service.
        return new FriendManager(settings, friendsApi);
    }

    @Provides @Singleton
    RestAdapter provideRestAdapter(final Settings settings, Gson gson) {
        // Requests are serialized and responses parsed with the singleton Gson from provideGson,
        // so the notification deserializer is active for every service created from this adapter.
        // Settings is captured by the anonymous endpoint and interceptor for the adapter's whole
        // life.
        return new RestAdapter.Builder()
                .setEndpoint(new Endpoint() {
                    // Read at each request, so a changed server address applies at once.
                    @Override public String getUrl() {
                        return settings.getTestServerApiUrl();
                    }

                    @Override public String getName() {
                        // Only a label for this endpoint; the request address comes from getUrl
                        // alone.
                        return "api";
                    }
                })
                .setRequestInterceptor(new RequestInterceptor() {
                    // Runs before every request made by any service built from this adapter, so
                    // signing in or out takes effect on the next call without rebuilding the
                    // adapter.
                    @Override public void intercept(RequestFacade request) {
                        // The raw token, as the file server gets its access id; none when signed
                        // out or expired.
                        String token = settings.getToken();
                        // A null token means the request goes out with no Authorization header at
                        // all.
                        if (token != null) {
                            request.addHeader("Authorization", token);
                        }
                    }
                })
                .setConverter(new GsonConverter(gson))
                // OkHttp 2.7 refuses a POST without a body, which friend/request/accept and
                // notifications/get-read send.
                .setClient(new UrlConnectionClient())
                .build();
    }

    // Every provider from here on follows one pattern: the shared adapter builds a proxy for the
    // annotated interface, and as a singleton that proxy is built once per graph. Adding a service
    // means an interface plus a provider of this same shape.
    @Provides @Singleton AccessPointService provideAccessPointService(RestAdapter restAdapter) {
        return restAdapter.create(AccessPointService.class);
    }

    @Provides @Singleton Addressbook provideAddressbook(RestAdapter restAdapter) {
        return restAdapter.create(Addressbook.class);
    }

    @Provides @Singleton Albums provideAlbums(RestAdapter restAdapter) {
        return restAdapter.create(Albums.class);
    }

    @Provides @Singleton AuthService provideAuthService(RestAdapter restAdapter) {
        return restAdapter.create(AuthService.class);
    }

    @Provides @Singleton CommentService provideCommentService(RestAdapter restAdapter) {
        return restAdapter.create(CommentService.class);
    }

    @Provides @Singleton CommunityService provideCommunityService(RestAdapter restAdapter) {
        return restAdapter.create(CommunityService.class);
    }

    @Provides @Singleton EducationService provideEducationService(RestAdapter restAdapter) {
        return restAdapter.create(EducationService.class);
    }

    // Also consumed by provideFriendManager, which gets this same instance.
    @Provides @Singleton FriendsApi provideFriendsApi(RestAdapter restAdapter) {
        return restAdapter.create(FriendsApi.class);
    }

    @Provides @Singleton Gcm provideGcm(RestAdapter restAdapter) {
        return restAdapter.create(Gcm.class);
    }

    @Provides @Singleton LikeService provideLikeService(RestAdapter restAdapter) {
        return restAdapter.create(LikeService.class);
    }

    @Provides @Singleton MetaService provideMetaService(RestAdapter restAdapter) {
        return restAdapter.create(MetaService.class);
    }

    // Fully qualified because NotificationService in the injects list resolves to
    // uz.muloqot.app.NotificationService, a different class in this package; importing the data
    // service would make that injects entry refer to the data service instead.
    @Provides @Singleton uz.muloqot.app.data.service.NotificationService provideNotificationService(RestAdapter restAdapter) {
        return restAdapter.create(uz.muloqot.app.data.service.NotificationService.class);
    }

    @Provides @Singleton People providePeople(RestAdapter restAdapter) {
        return restAdapter.create(People.class);
    }

    @Provides @Singleton PhotoService providePhotoService(RestAdapter restAdapter) {
        return restAdapter.create(PhotoService.class);
    }

    @Provides @Singleton PostService providePostService(RestAdapter restAdapter) {
        return restAdapter.create(PostService.class);
    }

    @Provides @Singleton ProfileService provideProfileService(RestAdapter restAdapter) {
        return restAdapter.create(ProfileService.class);
    }

    @Provides @Singleton SubscriptionService provideSubscriptionService(RestAdapter restAdapter) {
        return restAdapter.create(SubscriptionService.class);
    }

    @Provides @Singleton SuggestionService provideSuggestionService(RestAdapter restAdapter) {
        return restAdapter.create(SuggestionService.class);
    }

    @Provides @Singleton TagService provideTagService(RestAdapter restAdapter) {
        return restAdapter.create(TagService.class);
    }

    @Provides @Singleton TanlovService provideTanlovService(RestAdapter restAdapter) {
        return restAdapter.create(TanlovService.class);
    }

    @Provides @Singleton TimelineService provideTimelineService(RestAdapter restAdapter) {
        return restAdapter.create(TimelineService.class);
    }
}
