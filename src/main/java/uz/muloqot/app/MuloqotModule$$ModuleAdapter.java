package uz.muloqot.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.path.android.jobqueue.di.DependencyInjector;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;

import uz.muloqot.app.config.Settings;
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
import uz.muloqot.app.manager.FriendManager;

/**
 * Module adapter for {@link MuloqotModule}, written by hand in the shape Dagger generates: the
 * injects keys and one binding for each {@literal @}Provides method.
 */
public final class MuloqotModule$$ModuleAdapter extends ModuleAdapter<MuloqotModule> {
  /**
   * Members keys of the classes the graph may inject or get, in the order of the module's
   * injects. A class missing here fails with "No inject registered".
   */
  private static final String[] INJECTS = {
      "members/uz.muloqot.app.Muloqot",
      "members/uz.muloqot.app.ScopedBus",
      "members/uz.muloqot.app.TrackerUserIdIntegrator",
      "members/uz.muloqot.app.UpdateTimelineJob",
      "members/uz.muloqot.app.NotificationService",
      "members/uz.muloqot.app.ContactsImportService",
      "members/uz.muloqot.app.service.UpdateService",
      "members/uz.muloqot.app.service.UploadAlbumPictures",
      "members/uz.muloqot.app.ui.AddHabitationActivity",
      "members/uz.muloqot.app.ui.AddInstitutionActivity",
      "members/uz.muloqot.app.ui.AddPhotosToAlbumActivity",
      "members/uz.muloqot.app.ui.AlbumActivity",
      "members/uz.muloqot.app.ui.AlbumPhotosActivity",
      "members/uz.muloqot.app.ui.AlbumPictureCommentsActivity",
      "members/uz.muloqot.app.ui.AlbumsActivity",
      "members/uz.muloqot.app.ui.AlbumsListActivity",
      "members/uz.muloqot.app.ui.AuthActivity",
      "members/uz.muloqot.app.ui.CameraPhotoCaptureActivity",
      "members/uz.muloqot.app.ui.CancelUploadActivity",
      "members/uz.muloqot.app.ui.CommentsActivity",
      "members/uz.muloqot.app.ui.CommunityActivity",
      "members/uz.muloqot.app.ui.CommunityTimelineActivity",
      "members/uz.muloqot.app.ui.CompetitionActivity",
      "members/uz.muloqot.app.ui.CompetitionRulesActivity",
      "members/uz.muloqot.app.ui.DatingActivity",
      "members/uz.muloqot.app.ui.EditContactsDataActivity",
      "members/uz.muloqot.app.ui.EnterPhoneVerificationCode",
      "members/uz.muloqot.app.ui.FindClassmatesActivity",
      "members/uz.muloqot.app.ui.FindNeighborsActivity",
      "members/uz.muloqot.app.ui.FriendsActivity",
      "members/uz.muloqot.app.ui.GalleryActivity",
      "members/uz.muloqot.app.ui.MainActivity",
      "members/uz.muloqot.app.ui.NewPhotoActivity",
      "members/uz.muloqot.app.ui.NewPostActivity",
      "members/uz.muloqot.app.ui.NewUserDetailsActivity",
      "members/uz.muloqot.app.ui.OnlyFriendsActivity",
      "members/uz.muloqot.app.ui.ProfileActivity",
      "members/uz.muloqot.app.ui.ProfileEditActivity",
      "members/uz.muloqot.app.ui.ProfileInfoActivity",
      "members/uz.muloqot.app.ui.ProfilesSearchOptionsActivity",
      "members/uz.muloqot.app.ui.ProfileTimelineActivity",
      "members/uz.muloqot.app.ui.SettingsActivity",
      "members/uz.muloqot.app.ui.SettingsActivity$FileTree",
      "members/uz.muloqot.app.ui.SubscribersActivity",
      "members/uz.muloqot.app.ui.UserAlbumActivity",
      "members/uz.muloqot.app.ui.ZoomPictureActivity",
      "members/uz.muloqot.app.ui.ContactsFragment",
      "members/uz.muloqot.app.ui.DatingActivity$InstructionsFragment",
      "members/uz.muloqot.app.ui.DatingFragment",
      "members/uz.muloqot.app.ui.DatingFragment$DatingUsersFragment",
      "members/uz.muloqot.app.ui.FriendsFragment",
      "members/uz.muloqot.app.ui.FriendsTabFragment",
      "members/uz.muloqot.app.ui.NotificationsFragment",
      "members/uz.muloqot.app.ui.PlacesFragment",
      "members/uz.muloqot.app.ui.SubscribersFragment",
      "members/uz.muloqot.app.ui.SuggestedProfilesFragment",
      "members/uz.muloqot.app.ui.fragment.AlbumsFragment",
      "members/uz.muloqot.app.ui.fragment.CommunitiesFragment",
      "members/uz.muloqot.app.ui.fragment.CommunityFragment",
      "members/uz.muloqot.app.ui.fragment.SubsFragment",
      "members/uz.muloqot.app.ui.fragment.TagsFragment",
      "members/uz.muloqot.app.ui.fragment.TimelineFragment",
      "members/uz.muloqot.app.ui.dialog.AlbumSelectionDialog",
      "members/uz.muloqot.app.ui.fragment.AddClassDialogFragment",
      "members/uz.muloqot.app.ui.layout.CommunityInfoHeader",
      "members/uz.muloqot.app.ui.layout.ProfileInfoHeader"
  };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public MuloqotModule$$ModuleAdapter() {
    // Not overriding, complete, not a library.
    super(MuloqotModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  /**
   * The module instance is the one passed to ObjectGraph.create, so newModule() is not needed.
   */
  @Override
  public void getBindings(BindingsGroup bindings, MuloqotModule module) {
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.path.android.jobqueue.di.DependencyInjector", new ProvideDependencyInjectorProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.SharedPreferences", new ProvideSharedPreferencesProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.google.gson.Gson", new ProvideGsonProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideBusProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.manager.FriendManager", new ProvideFriendManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("retrofit.RestAdapter", new ProvideRestAdapterProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.AccessPointService", new ProvideAccessPointServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.Addressbook", new ProvideAddressbookProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.Albums", new ProvideAlbumsProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.AuthService", new ProvideAuthServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.CommentService", new ProvideCommentServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.CommunityService", new ProvideCommunityServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.EducationService", new ProvideEducationServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.FriendsApi", new ProvideFriendsApiProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.Gcm", new ProvideGcmProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.LikeService", new ProvideLikeServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.MetaService", new ProvideMetaServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.NotificationService", new ProvideNotificationServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.People", new ProvidePeopleProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.PhotoService", new ProvidePhotoServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.PostService", new ProvidePostServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.ProfileService", new ProvideProfileServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.SubscriptionService", new ProvideSubscriptionServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.SuggestionService", new ProvideSuggestionServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.TagService", new ProvideTagServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.TanlovService", new ProvideTanlovServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("uz.muloqot.app.data.service.TimelineService", new ProvideTimelineServiceProvidesAdapter(module));
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final MuloqotModule module;

    public ProvideContextProvidesAdapter(MuloqotModule module) {
      super("android.content.Context", NOT_SINGLETON, "uz.muloqot.app.MuloqotModule", "provideContext");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvideDependencyInjectorProvidesAdapter extends ProvidesBinding<DependencyInjector>
      implements Provider<DependencyInjector> {
    private final MuloqotModule module;

    public ProvideDependencyInjectorProvidesAdapter(MuloqotModule module) {
      super("com.path.android.jobqueue.di.DependencyInjector", NOT_SINGLETON, "uz.muloqot.app.MuloqotModule", "provideDependencyInjector");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public DependencyInjector get() {
      return module.provideDependencyInjector();
    }
  }

  public static final class ProvideSharedPreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences>
      implements Provider<SharedPreferences> {
    private final MuloqotModule module;

    public ProvideSharedPreferencesProvidesAdapter(MuloqotModule module) {
      super("android.content.SharedPreferences", IS_SINGLETON, "uz.muloqot.app.MuloqotModule", "provideSharedPreferences");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public SharedPreferences get() {
      return module.provideSharedPreferences();
    }
  }

  public static final class ProvideGsonProvidesAdapter extends ProvidesBinding<Gson>
      implements Provider<Gson> {
    private final MuloqotModule module;

    public ProvideGsonProvidesAdapter(MuloqotModule module) {
      super("com.google.gson.Gson", IS_SINGLETON, "uz.muloqot.app.MuloqotModule", "provideGson");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Gson get() {
      return module.provideGson();
    }
  }

  public static final class ProvideBusProvidesAdapter extends ProvidesBinding<Bus>
      implements Provider<Bus> {
    private final MuloqotModule module;

    public ProvideBusProvidesAdapter(MuloqotModule module) {
      super("com.squareup.otto.Bus", IS_SINGLETON, "uz.muloqot.app.MuloqotModule", "provideBus");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Bus get() {
      return module.provideBus();
    }
  }

  public static final class ProvideFriendManagerProvidesAdapter extends ProvidesBinding<FriendManager>
      implements Provider<FriendManager> {
    private final MuloqotModule module;
    private Binding<Settings> settings;
    private Binding<FriendsApi> friendsApi;

    public ProvideFriendManagerProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.manager.FriendManager", IS_SINGLETON, "uz.muloqot.app.MuloqotModule", "provideFriendManager");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", MuloqotModule.class, getClass().getClassLoader());
      friendsApi = (Binding<FriendsApi>) linker.requestBinding("uz.muloqot.app.data.service.FriendsApi", MuloqotModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(settings);
      getBindings.add(friendsApi);
    }

    @Override
    public FriendManager get() {
      return module.provideFriendManager(settings.get(), friendsApi.get());
    }
  }

  public static final class ProvideRestAdapterProvidesAdapter extends ProvidesBinding<RestAdapter>
      implements Provider<RestAdapter> {
    private final MuloqotModule module;
    private Binding<Settings> settings;
    private Binding<Gson> gson;

    public ProvideRestAdapterProvidesAdapter(MuloqotModule module) {
      super("retrofit.RestAdapter", IS_SINGLETON, "uz.muloqot.app.MuloqotModule", "provideRestAdapter");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      settings = (Binding<Settings>) linker.requestBinding("uz.muloqot.app.config.Settings", MuloqotModule.class, getClass().getClassLoader());
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", MuloqotModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(settings);
      getBindings.add(gson);
    }

    @Override
    public RestAdapter get() {
      return module.provideRestAdapter(settings.get(), gson.get());
    }
  }

  /**
   * Base of the Retrofit service bindings: each is a singleton made from the shared RestAdapter.
   */
  public abstract static class ServiceProvidesAdapter<T> extends ProvidesBinding<T>
      implements Provider<T> {
    protected final MuloqotModule module;
    protected Binding<RestAdapter> restAdapter;

    public ServiceProvidesAdapter(String key, String methodName, MuloqotModule module) {
      super(key, IS_SINGLETON, "uz.muloqot.app.MuloqotModule", methodName);
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", MuloqotModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }
  }

  public static final class ProvideAccessPointServiceProvidesAdapter extends ServiceProvidesAdapter<AccessPointService> {
    public ProvideAccessPointServiceProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.AccessPointService", "provideAccessPointService", module);
    }

    @Override
    public AccessPointService get() {
      return module.provideAccessPointService(restAdapter.get());
    }
  }

  public static final class ProvideAddressbookProvidesAdapter extends ServiceProvidesAdapter<Addressbook> {
    public ProvideAddressbookProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.Addressbook", "provideAddressbook", module);
    }

    @Override
    public Addressbook get() {
      return module.provideAddressbook(restAdapter.get());
    }
  }

  public static final class ProvideAlbumsProvidesAdapter extends ServiceProvidesAdapter<Albums> {
    public ProvideAlbumsProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.Albums", "provideAlbums", module);
    }

    @Override
    public Albums get() {
      return module.provideAlbums(restAdapter.get());
    }
  }

  public static final class ProvideAuthServiceProvidesAdapter extends ServiceProvidesAdapter<AuthService> {
    public ProvideAuthServiceProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.AuthService", "provideAuthService", module);
    }

    @Override
    public AuthService get() {
      return module.provideAuthService(restAdapter.get());
    }
  }

  public static final class ProvideCommentServiceProvidesAdapter extends ServiceProvidesAdapter<CommentService> {
    public ProvideCommentServiceProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.CommentService", "provideCommentService", module);
    }

    @Override
    public CommentService get() {
      return module.provideCommentService(restAdapter.get());
    }
  }

  public static final class ProvideCommunityServiceProvidesAdapter extends ServiceProvidesAdapter<CommunityService> {
    public ProvideCommunityServiceProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.CommunityService", "provideCommunityService", module);
    }

    @Override
    public CommunityService get() {
      return module.provideCommunityService(restAdapter.get());
    }
  }

  public static final class ProvideEducationServiceProvidesAdapter extends ServiceProvidesAdapter<EducationService> {
    public ProvideEducationServiceProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.EducationService", "provideEducationService", module);
    }

    @Override
    public EducationService get() {
      return module.provideEducationService(restAdapter.get());
    }
  }

  public static final class ProvideFriendsApiProvidesAdapter extends ServiceProvidesAdapter<FriendsApi> {
    public ProvideFriendsApiProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.FriendsApi", "provideFriendsApi", module);
    }

    @Override
    public FriendsApi get() {
      return module.provideFriendsApi(restAdapter.get());
    }
  }

  public static final class ProvideGcmProvidesAdapter extends ServiceProvidesAdapter<Gcm> {
    public ProvideGcmProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.Gcm", "provideGcm", module);
    }

    @Override
    public Gcm get() {
      return module.provideGcm(restAdapter.get());
    }
  }

  public static final class ProvideLikeServiceProvidesAdapter extends ServiceProvidesAdapter<LikeService> {
    public ProvideLikeServiceProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.LikeService", "provideLikeService", module);
    }

    @Override
    public LikeService get() {
      return module.provideLikeService(restAdapter.get());
    }
  }

  public static final class ProvideMetaServiceProvidesAdapter extends ServiceProvidesAdapter<MetaService> {
    public ProvideMetaServiceProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.MetaService", "provideMetaService", module);
    }

    @Override
    public MetaService get() {
      return module.provideMetaService(restAdapter.get());
    }
  }

  public static final class ProvideNotificationServiceProvidesAdapter extends ServiceProvidesAdapter<uz.muloqot.app.data.service.NotificationService> {
    public ProvideNotificationServiceProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.NotificationService", "provideNotificationService", module);
    }

    @Override
    public uz.muloqot.app.data.service.NotificationService get() {
      return module.provideNotificationService(restAdapter.get());
    }
  }

  public static final class ProvidePeopleProvidesAdapter extends ServiceProvidesAdapter<People> {
    public ProvidePeopleProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.People", "providePeople", module);
    }

    @Override
    public People get() {
      return module.providePeople(restAdapter.get());
    }
  }

  public static final class ProvidePhotoServiceProvidesAdapter extends ServiceProvidesAdapter<PhotoService> {
    public ProvidePhotoServiceProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.PhotoService", "providePhotoService", module);
    }

    @Override
    public PhotoService get() {
      return module.providePhotoService(restAdapter.get());
    }
  }

  public static final class ProvidePostServiceProvidesAdapter extends ServiceProvidesAdapter<PostService> {
    public ProvidePostServiceProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.PostService", "providePostService", module);
    }

    @Override
    public PostService get() {
      return module.providePostService(restAdapter.get());
    }
  }

  public static final class ProvideProfileServiceProvidesAdapter extends ServiceProvidesAdapter<ProfileService> {
    public ProvideProfileServiceProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.ProfileService", "provideProfileService", module);
    }

    @Override
    public ProfileService get() {
      return module.provideProfileService(restAdapter.get());
    }
  }

  public static final class ProvideSubscriptionServiceProvidesAdapter extends ServiceProvidesAdapter<SubscriptionService> {
    public ProvideSubscriptionServiceProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.SubscriptionService", "provideSubscriptionService", module);
    }

    @Override
    public SubscriptionService get() {
      return module.provideSubscriptionService(restAdapter.get());
    }
  }

  public static final class ProvideSuggestionServiceProvidesAdapter extends ServiceProvidesAdapter<SuggestionService> {
    public ProvideSuggestionServiceProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.SuggestionService", "provideSuggestionService", module);
    }

    @Override
    public SuggestionService get() {
      return module.provideSuggestionService(restAdapter.get());
    }
  }

  public static final class ProvideTagServiceProvidesAdapter extends ServiceProvidesAdapter<TagService> {
    public ProvideTagServiceProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.TagService", "provideTagService", module);
    }

    @Override
    public TagService get() {
      return module.provideTagService(restAdapter.get());
    }
  }

  public static final class ProvideTanlovServiceProvidesAdapter extends ServiceProvidesAdapter<TanlovService> {
    public ProvideTanlovServiceProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.TanlovService", "provideTanlovService", module);
    }

    @Override
    public TanlovService get() {
      return module.provideTanlovService(restAdapter.get());
    }
  }

  public static final class ProvideTimelineServiceProvidesAdapter extends ServiceProvidesAdapter<TimelineService> {
    public ProvideTimelineServiceProvidesAdapter(MuloqotModule module) {
      super("uz.muloqot.app.data.service.TimelineService", "provideTimelineService", module);
    }

    @Override
    public TimelineService get() {
      return module.provideTimelineService(restAdapter.get());
    }
  }
}
