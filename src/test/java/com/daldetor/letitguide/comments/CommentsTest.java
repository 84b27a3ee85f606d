/*
 * Robolectric tests of the comment screens. Each test first registers users and posts comments
 * through Request, then starts MainActivity and drives the UI to reach those comments. Helpers get
 * to the comment lists either from the drawer's Top comments entry or from an attraction's detail
 * and its comments tab, and read rows back as Comment objects from the list adapter. A random UUID
 * tag in each comment's text keeps one test's rows apart from those of other tests on the same
 * service. Row actions go through the swipe menu by item index, and the tests cover paging,
 * refresh, text and photo posts, votes, flags, replies, login redirects and row reuse.
 */
package com.daldetor.letitguide.comments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomTabsView;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.comments.Comment;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.LogInActivity;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.fragments.items.ItemDetailFragment;
import com.daldetor.letitguide.views.fragments.social.SocialPagerFragment;
import com.daldetor.letitguide.views.fragments.social.comment.CommentsFragment;
import com.daldetor.letitguide.views.fragments.social.comment.ReplyFragment;
import com.daldetor.letitguide.views.fragments.social.comment.TopCommentsFragment;
import com.daldetor.letitguide.ws.Request;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentsTest extends GuideTest {

    /** Registers a fresh user and stores its token and profile as RegisterFragment does; returns its name. */
    private String register() {
        // Eight random UUID characters make the address unique per run. The name returned is the
        // part before the @, for example c0123abcd.
        String mail = "c" + UUID.randomUUID().toString().substring(0, 8) + "@guide.example";
        // One-slot array so the lambdas can write the token. It stays null until an answer
        // arrives, and an error sets it to the empty string so the wait below can still end.
        String[] token = new String[1];
        Request.postRequestNewUser(context, mail, Utils.getMD5("pass123"),
                response -> token[0] = Request.convertResponseToToken(response, context), error -> token[0] = "");
        waitFor(() -> token[0] != null);
        // Stored before startApp, so the app starts as this user.
        Preferences.getInstance(context).setToken(token[0]);
        return mail.substring(0, mail.indexOf('@'));
    }

    /** Posts a comment as the stored user, as data for a test; returns it. */
    private Comment post(int attId, String text, Long replyTo) {
        // The error callback leaves made[0] null, so a failed post keeps the wait below from
        // succeeding.
        Comment[] made = new Comment[1];
        Request.postRequestAttractionComment(context, attId, text, replyTo,
                response -> made[0] = Request.convertResponseToCommentObj(response.toString()), error -> { });
        waitFor(() -> made[0] != null);
        return made[0];
    }

    private Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private TopCommentsFragment topComments(MainActivity main) {
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.left_drawer);
        // Scans every drawer group and builds each group view to read its label. It clicks any
        // group whose view shows Top comments, passing the index as both position and id.
        for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
            if (findText(menu.getExpandableListAdapter().getGroupView(i, false, null, menu), "Top comments") != null) {
                menu.performItemClick(null, i, i);
            }
        }
        waitFor(() -> current(main) instanceof TopCommentsFragment);
        return (TopCommentsFragment) current(main);
    }

    private static SwipeMenuListView list(Fragment f) {
        return (SwipeMenuListView) f.getView().findViewById(R.id.fragment_comments_listview);
    }

    /**
     * Reads every adapter item as a Comment. A list with no adapter yet gives an empty list, so
     * waits can poll before the first load.
     */
    private static List<Comment> rows(ListView list) {
        List<Comment> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add((Comment) list.getAdapter().getItem(i));
        }
        return out;
    }

    /**
     * Returns the position of the first row whose text equals the given text exactly, or -1. It is
     * used both to test presence and as the row index to act on.
     */
    private static int indexOf(ListView list, String text) {
        List<Comment> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (text.equals(rows.get(i).getText())) return i;
        }
        return -1;
    }

    /**
     * Opens the swipe menu of the row at position, then clicks the menu child at index item. The
     * tests below use 0 for like, 1 for dislike, 2 for flag, 3 for reply and 4 for profile.
     */
    private static void swipe(SwipeMenuListView list, int position, int item) {
        list.smoothOpenMenu(position);
        list.getOpenMenuView().getChildAt(item).performClick();
    }

    /** From the drawer: top comments, tap the one with this text, then the comments tab of its attraction. */
    private CommentsFragment commentsTab(MainActivity main, String text) {
        SwipeMenuListView top = list(topComments(main));
        waitFor(() -> indexOf(top, text) >= 0);
        top.performItemClick(null, indexOf(top, text), 0);
        waitFor(() -> current(main) instanceof ItemDetailFragment);
        ItemDetailFragment detail = (ItemDetailFragment) current(main);
        ((CustomTabsView) detail.getView().findViewById(R.id.custom_tabs)).getTab3().performClick();
        waitFor(() -> detail.getChildFragmentManager().findFragmentByTag("tabComments") != null);
        CommentsFragment comments = (CommentsFragment) detail.getChildFragmentManager().findFragmentByTag("tabComments");
        // Waits until the tagged comment shows in the tab's own list as well, so callers get a
        // loaded list.
        waitFor(() -> indexOf(list(comments), text) >= 0);
        return comments;
    }

    private static void write(Fragment f, String text) {
        ((EditText) f.getView().findViewById(R.id.view_write_comment_text)).setText(text);
        f.getView().findViewById(R.id.view_write_comment_send).performClick();
    }

    /** Taps the write view's camera icon and picks the given source from the dialog; returns the started intent. */
    private Intent pickPhoto(MainActivity main, Fragment f, int source) {
        // Permissions are granted and the pictures directory is created first, so picking a source
        // can go straight on to start the camera or gallery.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        f.getView().findViewById(R.id.view_write_comment_icon).performClick();
        // Source 0 leads to an image capture intent and source 1 to a chooser wrapping
        // ACTION_PICK, as the tests below check.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the first intent started after the pick.
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        return started[0];
    }

    private static File image(File file) throws Exception {
        // Writes a real 40 by 30 RGB PNG, so the app has an image it can decode and send.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Scrolls the list to its end, as a fling does, one scroll event a step. */
    private static void toEnd(ListView list) {
        // Each step scrolls half the list height, so the 40 steps move up to 20 list heights in
        // all.
        for (int i = 0; i < 40; i++) list.scrollListBy(list.getHeight() / 2);
    }

    @Test
    public void commentsTabPagesAndRefreshes() throws Exception {
        register();
        String tag = UUID.randomUUID().toString();
        // Posts 21 comments in order on attraction 10. Newest first, the first page of 20 holds
        // numbers 21 down to 2, and number 1 heads the second page.
        for (int i = 1; i <= 21; i++) post(10, tag + " " + i, null);
        MainActivity main = startApp();
        CommentsFragment comments = commentsTab(main, tag + " 21");
        SwipeMenuListView list = list(comments);

        assertEquals(20, list.getAdapter().getCount());
        assertEquals(tag + " 21", rows(list).get(0).getText());
        waitFor(() -> list.getChildCount() > 0);

        // A refresh while the second page loads shows the first page alone.
        toEnd(list);
        ((SwipeRefreshLayout.OnRefreshListener) comments).onRefresh();
        // The first page is back with number 21 on top. The idle lets any late answer for the
        // second page arrive, and the count must still be 20, so that answer is not added.
        waitFor(() -> indexOf(list, tag + " 21") == 0);
        idle(1000);
        assertEquals(20, list.getAdapter().getCount());

        // Scroll events go on while the second page loads: it is asked for once.
        toEnd(list);
        // Scrolls back up and then down again while the page is loading, which fires many more
        // scroll events. The page must still be added only once.
        for (int i = 0; i < 40; i++) list.scrollListBy(-list.getHeight() / 2);
        toEnd(list);
        // Older comments of other tests may follow on the second page.
        waitFor(() -> list.getAdapter().getCount() > 20);
        // Row 20 is the first row of page two, and it holds the oldest tagged comment.
        assertEquals(tag + " 1", rows(list).get(20).getText());
        idle(1000);
        // The number of distinct ids must equal the row count, which shows no comment was added
        // twice.
        assertEquals(list.getAdapter().getCount(), rows(list).stream().map(Comment::getId).distinct().count());

        post(10, tag + " new", null);
        ((SwipeRefreshLayout.OnRefreshListener) comments).onRefresh();
        waitFor(() -> indexOf(list, tag + " new") == 0);
        // After a refresh the list holds the first page alone again, 20 rows, with the new comment
        // on top.
        assertEquals(20, list.getAdapter().getCount());
    }

    @Test
    public void shortSwipeLeavesRefreshOnAndDeniedCameraOpensNothing() throws Exception {
        register();
        String tag = UUID.randomUUID().toString();
        post(9, tag, null);
        MainActivity main = startApp();
        CommentsFragment comments = commentsTab(main, tag);
        SwipeMenuListView list = list(comments);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) comments.getView().findViewById(R.id.swipe_listview_container);
        // Lets the list settle, then closes any open menu. With no menu open, refresh must be
        // enabled.
        idle(600);
        list.smoothCloseMenu();
        assertTrue(refresh.isEnabled());
        // A swipe to the right opens no menu.
        View row = list.getChildAt(0);
        // Aims at the middle of the first row. The events move 100 pixels to the right within 20
        // ms.
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 110, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 110, y, 0));
        assertTrue(refresh.isEnabled());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registers an activity for the image capture action, so the app finds a camera app.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        comments.getView().findViewById(R.id.view_write_comment_icon).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Choosing the camera opens the activity that asks for permissions. Every permission it
        // asked for is then answered as denied.
        Activity dexter = next(main);
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, asked, denied);
        idle(500);
        // Drains every started activity. None of them may be an image capture, because the camera
        // was denied.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
        }
    }

    @Test
    public void writesTextCommentAndRefusesEmptyText() throws Exception {
        register();
        String tag = UUID.randomUUID().toString();
        post(9, tag + " first", null);
        post(9, tag + " second", null);
        MainActivity main = startApp();
        CommentsFragment comments = commentsTab(main, tag + " second");
        SwipeMenuListView list = list(comments);
        int before = list.getAdapter().getCount();

        write(comments, tag + " typed");
        waitFor(() -> indexOf(list, tag + " typed") == 0);
        // The typed comment goes on top, the count grows by one, and the input is cleared.
        assertEquals(before + 1, list.getAdapter().getCount());
        assertEquals("", ((EditText) comments.getView().findViewById(R.id.view_write_comment_text)).getText().toString());

        // Empty text must not be posted: the count stays the same, and after a refresh from the
        // service no row with empty text appears.
        write(comments, "");
        idle(500);
        assertEquals(before + 1, list.getAdapter().getCount());
        ((SwipeRefreshLayout.OnRefreshListener) comments).onRefresh();
        waitFor(() -> indexOf(list, tag + " typed") == 0 && indexOf(list, "") < 0);

        // Back on the progress dialog cancels the post; the next one is still sent.
        write(comments, tag + " cancelled");
        ShadowDialog.getLatestDialog().onBackPressed();
        idle(500);
        write(comments, tag + " after back");
        waitFor(() -> indexOf(list, tag + " after back") == 0);
    }

    @Test
    public void sendsGalleryPhotoAsMultipart() throws Exception {
        register();
        String tag = UUID.randomUUID().toString();
        post(9, tag, null);
        MainActivity main = startApp();
        CommentsFragment comments = commentsTab(main, tag);

        // Source 1 is the gallery: the chooser wraps an ACTION_PICK intent.
        Intent chooser = pickPhoto(main, comments, 1);
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery answers a content uri whose file is found through its data column.
        File file = image(new File(context.getCacheDir(), "picked.png"));
        // The last segment of the uri is only the file's hash code. The uri gets its content only
        // from the registrations below.
        Uri uri = Uri.parse("content://com.example.gallery/images/" + file.hashCode());
        // Opening the uri streams the real PNG. The checked exception is wrapped because the
        // supplier cannot throw it.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        });
        // A one-row cursor in which every column gives the file's path, for code that resolves the
        // uri to a file through a column lookup.
        shadowOf(context.getContentResolver()).setCursor(uri, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndexOrThrow(String column) { return 0; }
            public String getString(int column) { return file.getAbsolutePath(); }
            public void close() { }
        });
        // Delivers the gallery's answer to the activity. The comments fragment must then show the
        // picked image in place of the list.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(View.VISIBLE, comments.getView().findViewById(R.id.fragment_comments_image_view).getVisibility());
        assertEquals(View.GONE, list(comments).getVisibility());

        write(comments, tag + " photo");
        SwipeMenuListView list = list(comments);
        waitFor(() -> indexOf(list, tag + " photo") == 0);
        // The posted comment comes back with an image url under the uploads path, so the photo was
        // sent with it. The list is visible again afterwards.
        assertTrue(rows(list).get(0).getImageUrl().contains("/uploads/comment"));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void swipeMenuLikesTogglesDislikesFlagsRepliesAndOpensProfile() throws Exception {
        String author = register();
        String tag = UUID.randomUUID().toString();
        post(9, tag + " kept", null);
        post(9, tag + " flagged", null);
        // The second registration replaces the stored token, so the swipes act as a user other
        // than the author.
        register();
        MainActivity main = startApp();
        CommentsFragment comments = commentsTab(main, tag + " flagged");
        SwipeMenuListView list = list(comments);

        int kept = indexOf(list, tag + " kept");
        swipe(list, kept, 0);
        // A flag tapped while the like is on its way is not sent.
        swipe(list, kept, 2);
        // The like counts once. The flag tapped in the meantime must not remove the row, so the
        // row keeps its index.
        waitFor(() -> rows(list).get(kept).getLikes() == 1);
        idle(500);
        assertEquals(kept, indexOf(list, tag + " kept"));
        // A second like tap takes the like back. A dislike then sets the vote to -1.
        swipe(list, kept, 0);
        waitFor(() -> rows(list).get(kept).getLikes() == 0);
        swipe(list, kept, 1);
        waitFor(() -> rows(list).get(kept).getDislikes() == 1);
        assertEquals(Integer.valueOf(-1), rows(list).get(kept).getVote());

        int count = list.getAdapter().getCount();
        swipe(list, indexOf(list, tag + " flagged"), 2);
        // Flagging takes the row out of the list.
        waitFor(() -> list.getAdapter().getCount() == count - 1);
        assertEquals(-1, indexOf(list, tag + " flagged"));

        swipe(list, indexOf(list, tag + " kept"), 3);
        waitFor(() -> current(main) instanceof ReplyFragment);
        // The reply screen fills in @, the author's name and a space.
        assertEquals("@" + author + " ", ((EditText) current(main).getView().findViewById(R.id.view_write_comment_text)).getText().toString());
        main.onBackPressed();
        waitFor(() -> current(main) instanceof ItemDetailFragment);
        swipe(list, indexOf(list, tag + " kept"), 4);
        waitFor(() -> current(main) instanceof SocialPagerFragment);
    }

    @Test
    public void actionsWithoutTokenOpenLoginAndStaleTokenGetsServiceError() throws Exception {
        register();
        String tag = UUID.randomUUID().toString();
        post(9, tag, null);
        // The token is cleared after posting, so the app starts logged out.
        Preferences.getInstance(context).setToken(null);
        MainActivity main = startApp();
        CommentsFragment comments = commentsTab(main, tag);
        SwipeMenuListView list = list(comments);

        swipe(list, indexOf(list, tag), 0);
        // Like and send each start LogInActivity instead of sending a request.
        assertEquals(LogInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        write(comments, tag + " anonymous");
        assertEquals(LogInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        idle(500);
        // Neither action reached the service: the likes stay at 0 and the text was not posted.
        assertEquals(0, rows(list).get(indexOf(list, tag)).getLikes());
        assertEquals(-1, indexOf(list, tag + " anonymous"));

        // A token the service does not accept: the like is sent, the service's error shows as a
        // toast, and the likes stay at 0.
        Preferences.getInstance(context).setToken("expired");
        swipe(list, indexOf(list, tag), 0);
        waitFor(() -> "You need to log in".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(list).get(indexOf(list, tag)).getLikes());
    }

    @Test
    public void replyConversationPagesAndSendsTextAndCameraPhoto() throws Exception {
        String author = register();
        String tag = UUID.randomUUID().toString();
        Comment root = post(10, tag, null);
        // A root comment with 21 replies makes a conversation of 22, which is more than one page
        // of 20.
        for (int i = 1; i <= 21; i++) post(10, tag + " re " + i, root.getId());
        register();
        MainActivity main = startApp();
        SwipeMenuListView top = list(topComments(main));
        waitFor(() -> indexOf(top, tag) >= 0);
        swipe(top, indexOf(top, tag), 3);
        waitFor(() -> current(main) instanceof ReplyFragment);
        ReplyFragment reply = (ReplyFragment) current(main);
        SwipeMenuListView list = list(reply);

        // The reply list opens at its end with 20 rows. Scrolling to the top loads the rest, 22 in
        // all, with the root first and reply 21 last.
        waitFor(() -> list.getAdapter().getCount() == 20 && list.getLastVisiblePosition() == 19);
        list.setSelection(0);
        waitFor(() -> list.getAdapter().getCount() == 22);
        assertEquals(tag, rows(list).get(0).getText());
        assertEquals(tag + " re 21", rows(list).get(21).getText());
        EditText text = (EditText) reply.getView().findViewById(R.id.view_write_comment_text);
        assertEquals("@" + author + " ", text.getText().toString());

        write(reply, text.getText() + "thanks");
        // Sent replies are added at the end, at index 22, and the @name prefix is put back in the
        // input.
        waitFor(() -> indexOf(list, "@" + author + " thanks") == 22);
        assertEquals("@" + author + " ", text.getText().toString());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Intent capture = pickPhoto(main, reply, 0);
        // Acts as the camera app: writes a PNG at the output file the intent names and answers OK
        // with no data.
        image(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        write(reply, "@" + author + " photo");
        // The photo reply comes after the text reply, at index 23, and carries an image url.
        waitFor(() -> indexOf(list, "@" + author + " photo") == 23);
        assertNotNull(rows(list).get(23).getImageUrl());

        // The reply menu has no reply item: its fourth item opens the user's profile.
        swipe(list, 0, 3);
        waitFor(() -> current(main) instanceof SocialPagerFragment);
        main.onBackPressed();
        waitFor(() -> current(main) instanceof ReplyFragment);
    }

    @Test
    public void rowReusedForAUserWithoutPhotoShowsTheDefaultIcon() throws Exception {
        register();
        MainActivity main = startApp();
        SwipeMenuListView top = list(topComments(main));
        // Both texts already exist on the service; this test does not post them. The wait below
        // expects the first author's photo to load as something other than the default icon.
        String ana = "Go early: the queue for the Giralda is short before eleven.";
        String marta = "@Ana do you need to book the tickets online?";
        waitFor(() -> indexOf(top, ana) >= 0);
        swipe(top, indexOf(top, ana), 3);
        waitFor(() -> current(main) instanceof ReplyFragment);
        SwipeMenuListView list = list(current(main));
        waitFor(() -> indexOf(list, ana) >= 0 && indexOf(list, marta) >= 0);

        // Builds a row for the first comment with no view to reuse, then waits until its photo is
        // set to something other than the default icon.
        View row = list.getAdapter().getView(indexOf(list, ana), null, list);
        ImageView photo = (ImageView) row.findViewById(R.id.row_comment_user_image);
        waitFor(() -> photo.getDrawable() != null && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.usericon);
        // Binds the second comment into that same row view, as a list does when it recycles rows.
        // The old photo must be replaced by the default icon.
        list.getAdapter().getView(indexOf(list, marta), row, list);
        assertEquals(R.drawable.usericon, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void topCommentsOpenDetailAndActOnComments() throws Exception {
        register();
        String tag = UUID.randomUUID().toString();
        Comment mine = post(9, tag + " a", null);
        post(10, tag + " b", null);
        // A second user performs the actions, so they apply to another user's comments.
        register();
        MainActivity main = startApp();
        SwipeMenuListView list = list(topComments(main));
        waitFor(() -> indexOf(list, tag + " a") >= 0 && indexOf(list, tag + " b") >= 0);

        swipe(list, indexOf(list, tag + " a"), 0);
        waitFor(() -> rows(list).get(indexOf(list, tag + " a")).getLikes() == 1);
        int count = list.getAdapter().getCount();
        swipe(list, indexOf(list, tag + " b"), 2);
        // Flagging takes the comment out of the top comments list.
        waitFor(() -> list.getAdapter().getCount() == count - 1 && indexOf(list, tag + " b") < 0);

        list.performItemClick(null, indexOf(list, tag + " a"), 0);
        waitFor(() -> current(main) instanceof ItemDetailFragment);
        // The detail gets its attraction as a Parcelable under the key atractionID, and its id
        // must match the attraction of the tapped comment.
        Attraction shown = current(main).getArguments().getParcelable("atractionID");
        assertEquals(mine.getAttraction().getId(), shown.getId());
    }
}
