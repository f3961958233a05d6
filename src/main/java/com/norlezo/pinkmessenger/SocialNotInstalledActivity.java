/*
 * Shows a grid of buttons for web services and opens the tapped service's address inside
 * WebViewActivity. onCreate inflates the layout and styles the action bar. It then repeats one
 * block per button: find the view by id, put an icon on top of it, and attach a click listener.
 * Each listener builds an explicit Intent carrying a "url" and a "name" string extra. The buttons
 * share no state, since every listener works only from string literals fixed at setup.
 * onSupportNavigateUp makes the action bar's up arrow act like the back key.
 */
package com.norlezo.pinkmessenger;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.view.View;
import android.widget.Button;

/**
 * Declares no fields. All behaviour is wired once in onCreate and lives in the anonymous listeners
 * created there, so adding a service means adding one more block in onCreate plus a matching
 * button id and drawable.
 */
public class SocialNotInstalledActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView so the AppCompat delegate and window are ready before any
        // view or action bar call below.
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout having been inflated first. An id
        // missing from the layout makes findViewById return null, and the next call on that button
        // then throws a NullPointerException.
        setContentView(R.layout.activity_social_not_installed);

        // These four calls assume the activity's theme supplies an action bar, because
        // getSupportActionBar returns null when there is none. Enabling home-as-up shows the back
        // arrow whose taps reach onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // setBackgroundDrawable takes a Drawable, not a colour int, so the resolved project_blue
        // colour is wrapped in a ColorDrawable that paints the whole bar that one colour.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.project_blue)));
        // The title is a literal rather than a string resource, so it reads the same in every
        // locale.
        getSupportActionBar().setTitle("Free Apps");

        // Each service block from here on follows the same four steps: look up the button, load
        // its icon, place the icon above the label, and set a listener that launches
        // WebViewActivity.
        Button facebook = findViewById(R.id.facebook);
        // AppCompatResources.getDrawable is used so vector drawables can also be inflated on older
        // API levels through the support library.
        final Drawable facebook_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_facebook);
        // Arguments run left, top, right, bottom. Only the top slot gets the icon, so it sits
        // above the button text, and passing null clears the other three sides. The
        // IntrinsicBounds variant sizes the icon to the drawable's own width and height, so no
        // setBounds call is needed.
        facebook.setCompoundDrawablesWithIntrinsicBounds(null, facebook_drawable, null, null);
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit Intent names the target class directly. The outer
                // SocialNotInstalledActivity.this is used because a bare this inside the anonymous
                // listener would be the OnClickListener, not a Context.
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.facebook.com");
                intent.putExtra("name", "Facebook");
                // Each tap starts a fresh activity on top of this one. This screen stays on the
                // back stack, so leaving the web view returns here.
                startActivity(intent);
            }
        });

        // Same pattern as the first block. Only the view id, the icon and the two extras differ.
        Button twitter = findViewById(R.id.twitter);
        final Drawable twitter_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_twitter);
        twitter.setCompoundDrawablesWithIntrinsicBounds(null, twitter_drawable, null, null);
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.twitter.com");
                intent.putExtra("name", "Twitter");
                startActivity(intent);
            }
        });

        // This block's host has no www prefix, and its name extra contains a plus sign. Both are
        // sent exactly as written, with no escaping or normalising.
        Button google = findViewById(R.id.google);
        final Drawable google_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_google);
        google.setCompoundDrawablesWithIntrinsicBounds(null, google_drawable, null, null);
        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://plus.google.com");
                intent.putExtra("name", "Google+");
                startActivity(intent);
            }
        });

        // Some addresses from here on end with a slash and some do not. Each url extra is passed
        // verbatim, so the trailing slash reaches WebViewActivity as typed.
        Button instagram = findViewById(R.id.instagram);
        final Drawable instagram_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_instagram);
        instagram.setCompoundDrawablesWithIntrinsicBounds(null, instagram_drawable, null, null);
        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.instagram.com/");
                intent.putExtra("name", "Instagram");
                startActivity(intent);
            }
        });

        // Follows the same steps, with ic_tumblr as the top icon and the tumblr.com address as the
        // url extra.
        Button tumblr = findViewById(R.id.tumblr);
        final Drawable tumblr_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_tumblr);
        tumblr.setCompoundDrawablesWithIntrinsicBounds(null, tumblr_drawable, null, null);
        tumblr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.tumblr.com/");
                intent.putExtra("name", "Tumblr");
                startActivity(intent);
            }
        });

        // Follows the same steps, with ic_reddit as the top icon and the reddit.com address as the
        // url extra.
        Button reddit = findViewById(R.id.reddit);
        final Drawable reddit_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_reddit);
        reddit.setCompoundDrawablesWithIntrinsicBounds(null, reddit_drawable, null, null);
        reddit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.reddit.com/");
                intent.putExtra("name", "Reddit");
                startActivity(intent);
            }
        });

        // Follows the same steps, with ic_snapchat as the top icon and the snapchat.com address as
        // the url extra.
        Button snapchat = findViewById(R.id.snapchat);
        final Drawable snapchat_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_snapchat);
        snapchat.setCompoundDrawablesWithIntrinsicBounds(null, snapchat_drawable, null, null);
        snapchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.snapchat.com/");
                intent.putExtra("name", "Snapchat");
                startActivity(intent);
            }
        });

        // Follows the same steps, with ic_dailymotion as the top icon and the dailymotion.com
        // address as the url extra.
        Button dailymotion = findViewById(R.id.dailymotion);
        final Drawable dailymotion_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_dailymotion);
        dailymotion.setCompoundDrawablesWithIntrinsicBounds(null, dailymotion_drawable, null, null);
        dailymotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.dailymotion.com/");
                intent.putExtra("name", "Dailymotion");
                startActivity(intent);
            }
        });

        Button vk = findViewById(R.id.vk);
        final Drawable vk_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_vk);
        vk.setCompoundDrawablesWithIntrinsicBounds(null, vk_drawable, null, null);
        vk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://vk.com/");
                intent.putExtra("name", "Vk");
                startActivity(intent);
            }
        });

        // This button has its own id, vk2, but loads the same ic_vk icon and sends the same url
        // and name as the vk block above. Tapping either one therefore opens the same page with
        // the same title.
        Button vk2 = findViewById(R.id.vk2);
        final Drawable vk2_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_vk);
        vk2.setCompoundDrawablesWithIntrinsicBounds(null, vk2_drawable, null, null);
        vk2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://vk.com/");
                intent.putExtra("name", "Vk");
                startActivity(intent);
            }
        });

        // This url carries a path after the host, and the whole string is forwarded unchanged as
        // the "url" extra.
        Button outlook = findViewById(R.id.outlook);
        final Drawable outlook_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_outlook);
        outlook.setCompoundDrawablesWithIntrinsicBounds(null, outlook_drawable, null, null);
        outlook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://outlook.live.com/owa/");
                intent.putExtra("name", "Outlook");
                startActivity(intent);
            }
        });

        // The gmail button's address is a path under the google.com host rather than a separate
        // host.
        Button gmail = findViewById(R.id.gmail);
        final Drawable gmail_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_gmail);
        gmail.setCompoundDrawablesWithIntrinsicBounds(null, gmail_drawable, null, null);
        gmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.google.com/gmail/");
                intent.putExtra("name", "Gmail");
                startActivity(intent);
            }
        });

        // Follows the same steps, with ic_quora as the top icon and the quora.com address as the
        // url extra.
        Button quora = findViewById(R.id.quora);
        final Drawable quora_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_quora);
        quora.setCompoundDrawablesWithIntrinsicBounds(null, quora_drawable, null, null);
        quora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.quora.com/");
                intent.putExtra("name", "Quora");
                startActivity(intent);
            }
        });

        // The name extra here is "Aol", in mixed case exactly as written, since nothing changes
        // its case.
        Button aol = findViewById(R.id.aol);
        final Drawable aol_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_aol);
        aol.setCompoundDrawablesWithIntrinsicBounds(null, aol_drawable, null, null);
        aol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.aol.com/");
                intent.putExtra("name", "Aol");
                startActivity(intent);
            }
        });

        // The local variable is named yandex and the drawable is ic_yandex, but the view id is
        // R.id.yandexmail. A layout change must keep that longer id.
        Button yandex = findViewById(R.id.yandexmail);
        final Drawable yandex_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_yandex);
        yandex.setCompoundDrawablesWithIntrinsicBounds(null, yandex_drawable, null, null);
        yandex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://mail.yandex.com");
                // This name extra contains a space, "Yandex Mail", and is sent as a single string
                // value.
                intent.putExtra("name", "Yandex Mail");
                startActivity(intent);
            }
        });

        // Follows the same steps, with ic_badoo as the top icon and the badoo.com address as the
        // url extra.
        Button badoo = findViewById(R.id.badoo);
        final Drawable badoo_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_badoo);
        badoo.setCompoundDrawablesWithIntrinsicBounds(null, badoo_drawable, null, null);
        badoo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.badoo.com");
                intent.putExtra("name", "Badoo");
                startActivity(intent);
            }
        });

        // Follows the same steps, with ic_behance as the top icon and the behance.com address as
        // the url extra.
        Button behance = findViewById(R.id.behance);
        final Drawable behance_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_behance);
        behance.setCompoundDrawablesWithIntrinsicBounds(null, behance_drawable, null, null);
        behance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.behance.com");
                intent.putExtra("name", "Behance");
                startActivity(intent);
            }
        });

        // The variable and id are written gag9 because a Java identifier cannot start with a
        // digit. The drawable resource name ic_9gag is a different identifier, with the digit
        // after the prefix.
        Button gag9 = findViewById(R.id.gag9);
        final Drawable gag9_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_9gag);
        gag9.setCompoundDrawablesWithIntrinsicBounds(null, gag9_drawable, null, null);
        gag9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.9gag.com");
                // The name extra uses the upper-case form "9GAG", which does not match the
                // lower-case variable or the id.
                intent.putExtra("name", "9GAG");
                startActivity(intent);
            }
        });

        // Follows the same steps, with ic_vimeo as the top icon and the vimeo.com address as the
        // url extra.
        Button vimeo = findViewById(R.id.vimeo);
        final Drawable vimeo_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_vimeo);
        vimeo.setCompoundDrawablesWithIntrinsicBounds(null, vimeo_drawable, null, null);
        vimeo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.vimeo.com");
                intent.putExtra("name", "Vimeo");
                startActivity(intent);
            }
        });

        // Follows the same steps, with ic_linkedin as the top icon and the linkedin.com address as
        // the url extra.
        Button linkedin = findViewById(R.id.linkedin);
        final Drawable linkedin_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_linkedin);
        linkedin.setCompoundDrawablesWithIntrinsicBounds(null, linkedin_drawable, null, null);
        linkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.linkedin.com");
                intent.putExtra("name", "Linkedin");
                startActivity(intent);
            }
        });

        // This url has neither www nor a trailing slash, and it is forwarded exactly as typed.
        Button flipboard = findViewById(R.id.flipboard);
        final Drawable flipboard_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_flipboard);
        flipboard.setCompoundDrawablesWithIntrinsicBounds(null, flipboard_drawable, null, null);
        flipboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://flipboard.com");
                intent.putExtra("name", "Flipboard");
                startActivity(intent);
            }
        });

        // The view id is R.id.mailru, but the icon comes from R.drawable.ic_mail, not a resource
        // named after mailru.
        Button mailru = findViewById(R.id.mailru);
        final Drawable mailru_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_mail);
        mailru.setCompoundDrawablesWithIntrinsicBounds(null, mailru_drawable, null, null);
        mailru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://mail.ru");
                // The name extra is the single word "Mailru", while the url above is the bare
                // mail.ru host.
                intent.putExtra("name", "Mailru");
                startActivity(intent);
            }
        });

        // Follows the same steps, with ic_buzzfeed as the top icon and a bare buzzfeed.com host
        // with no www as the url extra.
        Button buzzfeed = findViewById(R.id.buzzfeed);
        final Drawable buzzfeed_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_buzzfeed);
        buzzfeed.setCompoundDrawablesWithIntrinsicBounds(null, buzzfeed_drawable, null, null);
        buzzfeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://buzzfeed.com");
                intent.putExtra("name", "Buzzfeed");
                startActivity(intent);
            }
        });

        // Follows the same steps, with ic_stumbleupon as the top icon and the stumbleupon.com
        // address as the url extra.
        Button stumbleupon = findViewById(R.id.stumbleupon);
        final Drawable stumbleupon_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_stumbleupon);
        stumbleupon.setCompoundDrawablesWithIntrinsicBounds(null, stumbleupon_drawable, null, null);
        stumbleupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.stumbleupon.com/");
                intent.putExtra("name", "Stumbleupon");
                startActivity(intent);
            }
        });

        // Follows the same steps, with ic_yelp as the top icon and the yelp.com address as the url
        // extra.
        Button yelp = findViewById(R.id.yelp);
        final Drawable yelp_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_yelp);
        yelp.setCompoundDrawablesWithIntrinsicBounds(null, yelp_drawable, null, null);
        yelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.yelp.com/");
                intent.putExtra("name", "Yelp");
                startActivity(intent);
            }
        });

        // Follows the same steps, with ic_soundcloud as the top icon and the soundcloud.com
        // address as the url extra.
        Button soundcloud = findViewById(R.id.soundcloud);
        final Drawable soundcloud_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_soundcloud);
        soundcloud.setCompoundDrawablesWithIntrinsicBounds(null, soundcloud_drawable, null, null);
        soundcloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.soundcloud.com/");
                intent.putExtra("name", "Soundcloud");
                startActivity(intent);
            }
        });

        // Follows the same steps, with ic_slack as the top icon and the slack.com address as the
        // url extra.
        Button slack = findViewById(R.id.slack);
        final Drawable slack_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_slack);
        slack.setCompoundDrawablesWithIntrinsicBounds(null, slack_drawable, null, null);
        slack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.slack.com/");
                intent.putExtra("name", "Slack");
                startActivity(intent);
            }
        });

        // Follows the same steps, with ic_dribbble as the top icon and the dribbble.com address as
        // the url extra.
        Button dribbble = findViewById(R.id.dribbble);
        final Drawable dribbble_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_dribbble);
        dribbble.setCompoundDrawablesWithIntrinsicBounds(null, dribbble_drawable, null, null);
        dribbble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.dribbble.com/");
                intent.putExtra("name", "Dribbble");
                startActivity(intent);
            }
        });

        // Follows the same steps, with ic_box as the top icon and the box.com address as the url
        // extra.
        Button box = findViewById(R.id.box);
        final Drawable box_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_box);
        box.setCompoundDrawablesWithIntrinsicBounds(null, box_drawable, null, null);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.box.com/");
                intent.putExtra("name", "Box");
                startActivity(intent);
            }
        });

        // This is the last block. Any button id in the layout that has no block like this gets no
        // icon and no click behaviour.
        Button pinterest = findViewById(R.id.pinterest);
        final Drawable pinterest_drawable = AppCompatResources.getDrawable(SocialNotInstalledActivity.this, R.drawable.ic_pinterest);
        pinterest.setCompoundDrawablesWithIntrinsicBounds(null, pinterest_drawable, null, null);
        pinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SocialNotInstalledActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.pinterest.com/");
                intent.putExtra("name", "Pinterest");
                startActivity(intent);
            }
        });
    }

    /**
     * AppCompat calls this when the up arrow enabled in onCreate is tapped.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Routes the up arrow through the ordinary back handling, which closes this screen and
        // returns to whatever started it, unless something else consumes the back press.
        onBackPressed();
        // Returning true tells AppCompat the up navigation was handled here, so it does not also
        // try to navigate to a parent activity.
        return true;
    }
}
