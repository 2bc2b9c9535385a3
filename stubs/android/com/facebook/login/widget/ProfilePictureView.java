// Stand-in for the Facebook SDK (a sign-in service that is not rebuilt here): a plain grey
// placeholder where the profile picture would be, keeping the profile id.
package com.facebook.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class ProfilePictureView extends View {
    private String profileId;

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
}
