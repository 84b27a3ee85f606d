/*
 * Turns the literals response into a Literals object holding one module per top-level key. Each
 * module is cut out of the root object by its key and mapped by a plain Gson instance through
 * reflection. The tags object is read by hand into a string-to-string map and wrapped in a
 * TagsModule. Module parsing comes first and fails the whole call on any bad module, whereas a
 * problem in the tags section is only printed, and the map keeps whatever was read before it.
 */
package com.daldetor.letitguide.ws.deserializers;

import com.daldetor.letitguide.model.Literals;
import com.daldetor.letitguide.model.literals.AboutUsModule;
import com.daldetor.letitguide.model.literals.AttractionModule;
import com.daldetor.letitguide.model.literals.CommentsModule;
import com.daldetor.letitguide.model.literals.CommonModule;
import com.daldetor.letitguide.model.literals.ConfirmRecoverPasswordModule;
import com.daldetor.letitguide.model.literals.CreditCardModule;
import com.daldetor.letitguide.model.literals.DonateModule;
import com.daldetor.letitguide.model.literals.EmptyDataModule;
import com.daldetor.letitguide.model.literals.EnterCodeModule;
import com.daldetor.letitguide.model.literals.FavouritesModule;
import com.daldetor.letitguide.model.literals.InfoIconModule;
import com.daldetor.letitguide.model.literals.LogInModule;
import com.daldetor.letitguide.model.literals.MenuModule;
import com.daldetor.letitguide.model.literals.ProfileModule;
import com.daldetor.letitguide.model.literals.QuickGuideModule;
import com.daldetor.letitguide.model.literals.RateServiceModule;
import com.daldetor.letitguide.model.literals.ShareCodeModule;
import com.daldetor.letitguide.model.literals.ShareModule;
import com.daldetor.letitguide.model.literals.TagsModule;
import com.daldetor.letitguide.model.literals.UpgradeToPremiumModule;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Deserializer for literals ws call
 * <p/>
 */
public class LiteralsDeserializer implements JsonDeserializer<Literals> {

    /**
     * Top-level keys of the response. Most match the module names, but some do not: infoIcon is
     * read from the hyphenated key info-icon, and the credit card, donate, upgrade-to-premium,
     * quick guide, enter code and share code modules come from keys ending in Module.
     */
    private static final String common = "common";
    private static final String menu = "menu";
    private static final String logIn = "logIn";
    private static final String attraction = "attraction";
    private static final String emptyData = "emptyData";
    private static final String confirmRecoverPassword = "confirmRecoverPassword";
    private static final String rateService = "rateService";
    private static final String comments = "comments";
    private static final String tags = "tags";
    private static final String infoIcon = "info-icon";
    private static final String profile = "profile";
    private static final String creditCard = "creditCardModule";
    private static final String donate = "donateModule";
    private static final String upgradeToPremium = "upgradeToPremiumModule";
    private static final String quickGuide = "quickGuideModule";
    private static final String enterCode = "enterCodeModule";
    private static final String shareCode = "shareCodeModule";
    private static final String favourites = "favourites";
    private static final String aboutUs = "aboutUs";
    private static final String history = "history";
    private static final String share = "share";
    private static final String review = "review";
    private static final String ads = "ads";
    private static final String quickblox = "quickblox";


    /**
     * Builds a Literals object from the literals response by reading one child object per module
     * key. Every module parsed below is required: if a key is absent, getAsJsonObject returns
     * null and the following toString call throws, so the whole call fails rather than yielding a
     * partial result.
     */
    @Override
    public Literals deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Kept for the tags step below; the module reads call json.getAsJsonObject() again, which
        // returns this same object. Throws if the response root is not a JSON object.
        JsonObject rootObject = json.getAsJsonObject();

        // serializeNulls and pretty printing only shape JSON output, so for these fromJson reads
        // this instance behaves like a default Gson with no custom adapters, filling each module
        // class by reflection on its fields.
        Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();

        // Each module object is turned back into text and parsed again. A key whose value is not a
        // JSON object, for example "menu": "x", makes getAsJsonObject throw a ClassCastException,
        // which aborts the call just as a missing key does.
        FavouritesModule favouritesModule = gson.fromJson(json.getAsJsonObject().getAsJsonObject(favourites).toString(), FavouritesModule.class);
        ShareModule shareModule = gson.fromJson(json.getAsJsonObject().getAsJsonObject(share).toString(), ShareModule.class);
        AboutUsModule aboutUsModule = gson.fromJson(json.getAsJsonObject().getAsJsonObject(aboutUs).toString(), AboutUsModule.class);
        CommonModule commonModule = gson.fromJson(json.getAsJsonObject().getAsJsonObject(common).toString(), CommonModule.class);
        MenuModule menuModule = gson.fromJson(json.getAsJsonObject().getAsJsonObject(menu).toString(), MenuModule.class);
        LogInModule logInModule = gson.fromJson(json.getAsJsonObject().getAsJsonObject(logIn).toString(), LogInModule.class);
        AttractionModule attractionModule = gson.fromJson(json.getAsJsonObject().getAsJsonObject(attraction).toString(), AttractionModule.class);
        EmptyDataModule emptyDataModule = gson.fromJson(json.getAsJsonObject().getAsJsonObject(emptyData).toString(), EmptyDataModule.class);
        ConfirmRecoverPasswordModule confirmRecoverPasswordModule = gson.fromJson(json.getAsJsonObject().getAsJsonObject(confirmRecoverPassword).toString(), ConfirmRecoverPasswordModule.class);
        RateServiceModule rateServiceModule = gson.fromJson(json.getAsJsonObject().getAsJsonObject(rateService).toString(), RateServiceModule.class);
        CommentsModule commentsModule = gson.fromJson(json.getAsJsonObject().getAsJsonObject(comments).toString(), CommentsModule.class);
        InfoIconModule infoIconModule = gson.fromJson(json.getAsJsonObject().getAsJsonObject(infoIcon).toString(), InfoIconModule.class);
        ProfileModule profileModule = gson.fromJson(json.getAsJsonObject().getAsJsonObject(profile).toString(), ProfileModule.class);
        CreditCardModule creditCardModule = gson.fromJson(json.getAsJsonObject().getAsJsonObject(creditCard).toString(), CreditCardModule.class);
        DonateModule donateModule = gson.fromJson(json.getAsJsonObject().getAsJsonObject(donate).toString(), DonateModule.class);
        UpgradeToPremiumModule upgradeToPremiumModule = gson.fromJson(json.getAsJsonObject().getAsJsonObject(upgradeToPremium).toString(), UpgradeToPremiumModule.class);
        QuickGuideModule quickGuideModule = gson.fromJson(json.getAsJsonObject().getAsJsonObject(quickGuide).toString(), QuickGuideModule.class);
        EnterCodeModule enterCodeModule = gson.fromJson(json.getAsJsonObject().getAsJsonObject(enterCode).toString(), EnterCodeModule.class);
        ShareCodeModule shareCodeModule = gson.fromJson(json.getAsJsonObject().getAsJsonObject(shareCode).toString(), ShareCodeModule.class);

        //create tags
        Map<String, String> tagsMap = new HashMap<>();

        // Unlike the modules above, the tags are optional. A missing tags key makes
        // getAsJsonObject return null, so the entrySet call throws and the catch leaves tagsMap
        // empty; a tags value that is not an object fails its cast and is caught the same way.
        try {

            // Iterate the tags JsonObject and fill the map object with['tagKey'] -> [tagValue]
            JsonObject asJsonObject = rootObject.getAsJsonObject(tags);

            Set<Map.Entry<String, JsonElement>> entries = asJsonObject.entrySet();
            if (entries != null) {
                Iterator<Map.Entry<String, JsonElement>> it = entries.iterator();
                while (it.hasNext()) {
                    Map.Entry<String, JsonElement> pair = it.next();
                    // getAsString accepts JSON strings, numbers and booleans, so
                    // {"sale":"Offer","max":5} gives sale -> Offer and max -> 5. A nested object,
                    // array or null throws, and because entries are visited in document order the
                    // map keeps every pair read before the failing one.
                    tagsMap.put(pair.getKey(), pair.getValue().getAsString());
                    // Removes the pair from the tags object's own entry set after copying it, so
                    // the tags object inside the input tree is emptied as the map fills.
                    it.remove();
                }
            }
        } catch (Exception e) {

            // The failure is only printed; the method goes on and returns a Literals whose tags
            // hold the pairs read so far.
            e.printStackTrace();
        }

        //create objects
        Literals literals = new Literals();

        // None of these modules can be null here: each came from parsing a non-empty object's
        // text, and a missing one would already have thrown.
        literals.setFavourites(favouritesModule);
        literals.setShare(shareModule);

        literals.setAboutUs(aboutUsModule);
        literals.setCommon(commonModule);
        literals.setMenu(menuModule);
        literals.setLogIn(logInModule);
        literals.setAttraction(attractionModule);
        literals.setEmptyData(emptyDataModule);
        literals.setConfirmRecoverPassword(confirmRecoverPasswordModule);
        literals.setRateService(rateServiceModule);
        literals.setComments(commentsModule);
        literals.setInfoIcon(infoIconModule);
        literals.setProfile(profileModule);
        literals.setCreditCardModule(creditCardModule);
        literals.setDonateModule(donateModule);
        literals.setUpgradeToPremiumModule(upgradeToPremiumModule);
        literals.setQuickGuideModule(quickGuideModule);
        literals.setEnterCodeModule(enterCodeModule);
        literals.setShareCodeModule(shareCodeModule);

        // A TagsModule is attached even when the map is empty.
        TagsModule tagsModule = new TagsModule();
        tagsModule.setMap(tagsMap);
        literals.setTags(tagsModule);
        return literals;
    }
}
