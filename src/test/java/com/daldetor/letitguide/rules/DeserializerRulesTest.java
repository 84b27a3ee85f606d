/*
 * Tests Request's converters on JSON written in the test with single quotes, which are swapped for
 * double quotes before parsing. One attractions response feeds the attraction list, the template
 * and the paginator, showing that each converter reads its own part of the same text. The other
 * tests build a literals response with every module key and a profile response whose counters sit
 * both inside and beside the profile object.
 */
package com.daldetor.letitguide.rules;

import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.Literals;
import com.daldetor.letitguide.model.Paginator;
import com.daldetor.letitguide.model.Profile;
import com.daldetor.letitguide.model.categories.Template;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.ws.Request;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The deserializers' rules the screens rest on, on JSON written here, through Request's conversions. */
public class DeserializerRulesTest extends GuideTest {

    @Test
    public void attractionListKeepsItsTemplateAndPageLinks() {
        String json = "{'attractions':[{'id':3,'name':'Plaza','latitude':37.38,'longitude':-5.98,'useMap':true,"
                + "'tags':['free','kids'],'categoriesId':'11,13','firstRate':'5.00 €'},"
                + "{'id':4,'name':'Torre','latitude':null,'tags':null}],"
                + "'template':{'cellType':'big','primaryText':'name','useMap':true,'header':false},"
                + "'next':'http://h/Attractions/?platform=android&page=2&size=2',"
                + "'last':'http://h/Attractions/?platform=android&page=3&size=2'}";
        // Every single quote becomes a double quote, so the values here must not contain one
        // themselves.
        json = json.replace('\'', '"');

        ArrayList<Attraction> list = Request.convertResponseToAttractions(json);
        assertEquals(2, list.size());
        Attraction plaza = list.get(0);
        assertEquals(3, plaza.getId());
        assertEquals(37.38, plaza.getPosition().latitude, 0);
        assertEquals(Arrays.asList("free", "kids"), plaza.getTags());
        assertEquals("11,13", plaza.getCategoriesId());
        assertEquals("5.00 €", plaza.getFirstRate());
        assertTrue(plaza.isUseMap());
        Attraction torre = list.get(1);
        // Torre's null latitude reads back as 0, its null tags as an empty list, and its missing
        // firstRate as null.
        assertEquals(0, torre.getLatitude(), 0);
        assertEquals(Collections.emptyList(), torre.getTags());
        assertNull(torre.getFirstRate());

        // Parsed from the same string as the list: the template object sits beside the attractions
        // array.
        Template template = Request.convertResponseToTemplate(json);
        assertEquals("big", template.getCellType());
        assertEquals("name", template.getPrimaryText());
        assertTrue(template.isUseMap());
        assertFalse(template.isHeader());

        // The list screens page on while the next link's page is not past the last link's.
        Paginator pages = Request.convertResponseToPaginator(json);
        // Finds the "page" parameter among the &-separated name=value pairs of each link: 2 in
        // next and 3 in last.
        assertEquals("2", Utils.findValueForSubstring(pages.getNext(), "page", "&", "="));
        assertEquals("3", Utils.findValueForSubstring(pages.getLast(), "page", "&", "="));
    }

    @Test
    public void literalsKeepEveryModuleTheSplashRequiresAndTheTags() {
        // Only logIn, creditCardModule and menu carry a value, and tags maps keys to display text.
        StringBuilder json = new StringBuilder("{'tags':{'free':'Free entry','kids':'For children'},"
                + "'logIn':{'notValidEmail':'Bad e-mail'},'creditCardModule':{'errorCvcNotValid':'Bad CVC'},"
                + "'menu':{'search':'Search'}");
        for (String module : new String[]{"favourites", "share", "aboutUs", "common", "attraction", "emptyData",
                "confirmRecoverPassword", "rateService", "comments", "info-icon", "profile", "donateModule",
                "upgradeToPremiumModule", "quickGuideModule", "enterCodeModule", "shareCodeModule"}) {
            // Each remaining module is added as an empty object, e.g. ,"share":{} once quotes are
            // swapped.
            json.append(",'").append(module).append("':{}");
        }
        // The closing brace is appended last, after all module keys.
        Literals literals = Request.convertResponseToLiterals(json.append('}').toString().replace('\'', '"'));

        assertEquals("Bad e-mail", literals.getLogIn().getNotValidEmail());
        assertEquals("Bad CVC", literals.getCreditCardModule().getErrorCvcNotValid());
        assertEquals("Search", literals.getMenu().getSearch());
        for (Object module : new Object[]{literals.getFavourites(), literals.getShare(), literals.getAboutUs(),
                literals.getCommon(), literals.getAttraction(), literals.getInfoIcon(), literals.getProfile(),
                literals.getEnterCodeModule(), literals.getShareCodeModule(), literals.getQuickGuideModule(),
                literals.getUpgradeToPremiumModule(), literals.getDonateModule()}) {
            // An empty module object still gives a non-null module, as with the hyphenated
            // info-icon key read through getInfoIcon.
            assertNotNull(module);
        }
        // Tags arrive as a map from tag key to its text.
        assertEquals("For children", literals.getTags().getMap().get("kids"));
    }

    @Test
    public void profileTakesTheCountersBesideItOverItsOwn() {
        // Followers appear twice, 99 inside the profile object and 5 beside it, and the test
        // expects 5.
        String json = ("{'profile':{'id':7,'type':'twitter','mail':'t@guide.example','twitterName':'tw',"
                + "'twitterShare':true,'followers':99},'following':2,'followers':5,'unreadMentions':1,"
                + "'subscribed':true,'customerData':{},'quickbloxData':{'login':'t@guide.example','attractionUser':true}}")
                .replace('\'', '"');
        Profile profile = Request.convertResponseToProfile(json);

        assertEquals(7, profile.getId());
        assertTrue(profile.isTwitterType());
        assertTrue(profile.isTwitterShare());
        assertEquals("t@guide.example", profile.getMail());
        // The outer counters win: followers is 5, not the nested 99, and following and
        // unreadMentions also come from beside the profile.
        assertEquals(5, profile.getFollowers());
        assertEquals(2, profile.getFollowing());
        assertEquals(1, profile.getUnreadMentions());
        assertTrue(profile.isSubscribed());
        // This flag is read from the nested login object beside the profile.
        assertTrue(profile.getQuickbloxData().isAttractionUser());
    }
}
