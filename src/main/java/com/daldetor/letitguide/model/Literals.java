/*
 * Groups twenty-four literal modules into one object that Gson can fill from JSON and that Android
 * can pass inside a Parcel. Each module is a Parcelable of its own, and Literals only holds
 * references to them. writeToParcel writes the modules one after another, and the Parcel
 * constructor reads them back in the same order, so the two lists must stay aligned slot for slot.
 * CREATOR is the entry point Android uses to rebuild an instance. Any module the JSON did not
 * supply stays null, and null also survives the Parcel round trip.
 */
package com.daldetor.letitguide.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldetor.letitguide.model.literals.AboutUsModule;
import com.daldetor.letitguide.model.literals.AdsModule;
import com.daldetor.letitguide.model.literals.AttractionModule;
import com.daldetor.letitguide.model.literals.CommentsModule;
import com.daldetor.letitguide.model.literals.CommonModule;
import com.daldetor.letitguide.model.literals.ConfirmRecoverPasswordModule;
import com.daldetor.letitguide.model.literals.CreditCardModule;
import com.daldetor.letitguide.model.literals.DonateModule;
import com.daldetor.letitguide.model.literals.EmptyDataModule;
import com.daldetor.letitguide.model.literals.EnterCodeModule;
import com.daldetor.letitguide.model.literals.FavouritesModule;
import com.daldetor.letitguide.model.literals.HistoryModule;
import com.daldetor.letitguide.model.literals.InfoIconModule;
import com.daldetor.letitguide.model.literals.LogInModule;
import com.daldetor.letitguide.model.literals.MenuModule;
import com.daldetor.letitguide.model.literals.ProfileModule;
import com.daldetor.letitguide.model.literals.QuickBloxModule;
import com.daldetor.letitguide.model.literals.QuickGuideModule;
import com.daldetor.letitguide.model.literals.RateServiceModule;
import com.daldetor.letitguide.model.literals.ReviewModule;
import com.daldetor.letitguide.model.literals.ShareCodeModule;
import com.daldetor.letitguide.model.literals.ShareModule;
import com.daldetor.letitguide.model.literals.TagsModule;
import com.daldetor.letitguide.model.literals.UpgradeToPremiumModule;
import com.google.gson.annotations.SerializedName;

public class Literals implements Parcelable {

	/**
	 * Under Gson's default naming, each field is filled from the JSON key with the same name. A
	 * key that is absent leaves the field null, so callers of the getters must be ready for null.
	 */
	private FavouritesModule favourites;
	private ShareModule share;
	private AboutUsModule aboutUs;
	private CommonModule common;
	private MenuModule menu;
	private LogInModule logIn;
	private AttractionModule attraction;
	private EmptyDataModule emptyData;
	private ConfirmRecoverPasswordModule confirmRecoverPassword;
	private RateServiceModule rateService;
	private CommentsModule comments;
	/**
	 * The JSON key contains a hyphen, which a Java field name cannot hold, so the annotation maps
	 * "info-icon" onto infoIcon.
	 */
	@SerializedName("info-icon") private InfoIconModule infoIcon;
	private ProfileModule profile;
	private TagsModule tags;
	/**
	 * These fields keep the Module suffix in their names, so under default naming their JSON keys
	 * include the suffix too, unlike favourites or share above.
	 */
	private EnterCodeModule enterCodeModule;
	private ShareCodeModule shareCodeModule;
	private UpgradeToPremiumModule upgradeToPremiumModule;
	private CreditCardModule creditCardModule;
	private QuickGuideModule quickGuideModule;
	private DonateModule donateModule;
	/**
	 * The field is named quickblox in lower case while its type is QuickBloxModule; the default
	 * JSON key follows the field name, not the type.
	 */
	private QuickBloxModule quickblox;
	private ReviewModule review;
	private HistoryModule historyModule;

	/**
	 * adsModule is the last slot both written to and read from the Parcel. A new module must be
	 * added at the same position in writeToParcel and in Literals(Parcel).
	 */
	private AdsModule adsModule;

	/**
	 * Plain accessors follow. Each setter stores the given reference as it is, and each getter
	 * returns null when that module was never set or parsed.
	 */
	public CreditCardModule getCreditCardModule() {
		return creditCardModule;
	}

	public void setCreditCardModule(CreditCardModule creditCardModule) {
		this.creditCardModule = creditCardModule;
	}

	public QuickGuideModule getQuickGuideModule() {
		return quickGuideModule;
	}

	public void setQuickGuideModule(QuickGuideModule quickGuideModule) {
		this.quickGuideModule = quickGuideModule;
	}

	public DonateModule getDonateModule() {
		return donateModule;
	}

	public void setDonateModule(DonateModule donateModule) {
		this.donateModule = donateModule;
	}

	public UpgradeToPremiumModule getUpgradeToPremiumModule() {
		return upgradeToPremiumModule;
	}

	public void setUpgradeToPremiumModule(UpgradeToPremiumModule upgradeToPremiumModule) {
		this.upgradeToPremiumModule = upgradeToPremiumModule;
	}

	public FavouritesModule getFavourites() {
		return favourites;
	}

	public void setFavourites(FavouritesModule favourites) {
		this.favourites = favourites;
	}

	public ShareModule getShare() {
		return share;
	}

	public void setShare(ShareModule share) {
		this.share = share;
	}

	public AboutUsModule getAboutUs() {
		return aboutUs;
	}

	public void setAboutUs(AboutUsModule aboutUs) {
		this.aboutUs = aboutUs;
	}

	public CommonModule getCommon() {
		return common;
	}

	public void setCommon(CommonModule common) {
		this.common = common;
	}

	public MenuModule getMenu() {
		return menu;
	}

	public void setMenu(MenuModule menu) {
		this.menu = menu;
	}

	public LogInModule getLogIn() {
		return logIn;
	}

	public void setLogIn(LogInModule logIn) {
		this.logIn = logIn;
	}

	public AttractionModule getAttraction() {
		return attraction;
	}

	public void setAttraction(AttractionModule attraction) {
		this.attraction = attraction;
	}

	public EmptyDataModule getEmptyData() {
		return emptyData;
	}

	public void setEmptyData(EmptyDataModule emptyData) {
		this.emptyData = emptyData;
	}

	public ConfirmRecoverPasswordModule getConfirmRecoverPassword() {
		return confirmRecoverPassword;
	}

	public void setConfirmRecoverPassword(ConfirmRecoverPasswordModule confirmRecoverPassword) {
		this.confirmRecoverPassword = confirmRecoverPassword;
	}

	public RateServiceModule getRateService() {
		return rateService;
	}

	public void setRateService(RateServiceModule rateService) {
		this.rateService = rateService;
	}

	public CommentsModule getComments() {
		return comments;
	}

	public void setComments(CommentsModule comments) {
		this.comments = comments;
	}

	public InfoIconModule getInfoIcon() {
		return infoIcon;
	}

	public void setInfoIcon(InfoIconModule infoIcon) {
		this.infoIcon = infoIcon;
	}

	public ProfileModule getProfile() {
		return profile;
	}

	public void setProfile(ProfileModule profile) {
		this.profile = profile;
	}

	public TagsModule getTags() {
		return tags;
	}

	public void setTags(TagsModule tags) {
		this.tags = tags;
	}

	public EnterCodeModule getEnterCodeModule() {
		return enterCodeModule;
	}

	public void setEnterCodeModule(EnterCodeModule enterCodeModule) {
		this.enterCodeModule = enterCodeModule;
	}

	public ShareCodeModule getShareCodeModule() {
		return shareCodeModule;
	}

	public void setShareCodeModule(ShareCodeModule shareCodeModule) {
		this.shareCodeModule = shareCodeModule;
	}

	public QuickBloxModule getQuickblox() {
		return quickblox;
	}

	public void setQuickblox(QuickBloxModule quickblox) {
		this.quickblox = quickblox;
	}

	public ReviewModule getReview() {
		return review;
	}

	public void setReview(ReviewModule review) {
		this.review = review;
	}

	public HistoryModule getHistoryModule() {
		return historyModule;
	}

	public void setHistoryModule(HistoryModule historyModule) {
		this.historyModule = historyModule;
	}

	public AdsModule getAdsModule() {
		return adsModule;
	}

	public void setAdsModule(AdsModule adsModule) {
		this.adsModule = adsModule;
	}

	/**
	 * No-argument constructor that leaves every module null; Gson can use it to create the
	 * instance before assigning fields from JSON.
	 */
	public Literals() {
    }

    /**
     * Returns 0, which marks the parcelled content as holding no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 24 modules in field order. writeParcelable stores each module's class name before
     * its contents and writes a null marker for an unset module, so nulls come back as nulls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.favourites, flags);
        dest.writeParcelable(this.share, flags);
        dest.writeParcelable(this.aboutUs, flags);
        dest.writeParcelable(this.common, flags);
        dest.writeParcelable(this.menu, flags);
        dest.writeParcelable(this.logIn, flags);
        dest.writeParcelable(this.attraction, flags);
        dest.writeParcelable(this.emptyData, flags);
        dest.writeParcelable(this.confirmRecoverPassword, flags);
        dest.writeParcelable(this.rateService, flags);
        dest.writeParcelable(this.comments, flags);
        dest.writeParcelable(this.infoIcon, flags);
		// From profile to adsModule the order must mirror the reads in Literals(Parcel): slots 13
		// to 24 are profile, tags, enterCodeModule, shareCodeModule, upgradeToPremiumModule,
		// creditCardModule, quickGuideModule, donateModule, quickblox, review, historyModule,
		// adsModule.
		dest.writeParcelable(this.profile, flags);
		dest.writeParcelable(this.tags, flags);
		dest.writeParcelable(this.enterCodeModule, flags);
		dest.writeParcelable(this.shareCodeModule, flags);
		dest.writeParcelable(this.upgradeToPremiumModule, flags);
		dest.writeParcelable(this.creditCardModule, flags);
		dest.writeParcelable(this.quickGuideModule, flags);
		dest.writeParcelable(this.donateModule, flags);
		dest.writeParcelable(this.quickblox, flags);
		dest.writeParcelable(this.review, flags);
		dest.writeParcelable(this.historyModule, flags);
		dest.writeParcelable(this.adsModule, flags);
	}

    /**
     * Rebuilds a Literals by reading the modules in exactly the order writeToParcel wrote them. If
     * the reads of tags and profile were swapped, the first read would return the stored
     * ProfileModule. Assigning it to the TagsModule field would then throw a ClassCastException.
     */
    protected Literals(Parcel in) {
        // Each read passes the module's own class loader so the Parcel can resolve the concrete
        // class named in the stream. The stored class name, not the field type, decides which
        // class is created.
        this.favourites = in.readParcelable(FavouritesModule.class.getClassLoader());
        this.share = in.readParcelable(ShareModule.class.getClassLoader());
        this.aboutUs = in.readParcelable(AboutUsModule.class.getClassLoader());
        this.common = in.readParcelable(CommonModule.class.getClassLoader());
        this.menu = in.readParcelable(MenuModule.class.getClassLoader());
        this.logIn = in.readParcelable(LogInModule.class.getClassLoader());
        this.attraction = in.readParcelable(AttractionModule.class.getClassLoader());
        this.emptyData = in.readParcelable(EmptyDataModule.class.getClassLoader());
        this.confirmRecoverPassword = in.readParcelable(ConfirmRecoverPasswordModule.class.getClassLoader());
        this.rateService = in.readParcelable(RateServiceModule.class.getClassLoader());
        this.comments = in.readParcelable(CommentsModule.class.getClassLoader());
        this.infoIcon = in.readParcelable(InfoIconModule.class.getClassLoader());
		this.profile = in.readParcelable(ProfileModule.class.getClassLoader());
		this.tags = in.readParcelable(TagsModule.class.getClassLoader());
		this.enterCodeModule = in.readParcelable(EnterCodeModule.class.getClassLoader());
		this.shareCodeModule = in.readParcelable(ShareCodeModule.class.getClassLoader());
		this.upgradeToPremiumModule = in.readParcelable(UpgradeToPremiumModule.class.getClassLoader());
		this.creditCardModule = in.readParcelable(CreditCardModule.class.getClassLoader());
		this.quickGuideModule = in.readParcelable(QuickGuideModule.class.getClassLoader());
		this.donateModule = in.readParcelable(DonateModule.class.getClassLoader());
		this.quickblox = in.readParcelable(QuickBloxModule.class.getClassLoader());
		this.review = in.readParcelable(ReviewModule.class.getClassLoader());
		this.historyModule = in.readParcelable(HistoryModule.class.getClassLoader());
		this.adsModule = in.readParcelable(AdsModule.class.getClassLoader());
	}

    /**
     * Android uses CREATOR to rebuild a Literals from a Parcel, for example when the object
     * travels in an Intent or a Bundle.
     */
    public static final Parcelable.Creator<Literals> CREATOR = new Parcelable.Creator<Literals>() {
        public Literals createFromParcel(Parcel source) {
            return new Literals(source);
        }

        // Only allocates an array of the given size; every slot starts as null.
        public Literals[] newArray(int size) {
            return new Literals[size];
        }
    };
}
