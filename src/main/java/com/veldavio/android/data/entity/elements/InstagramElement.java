/*
 * Parses an "instagram" element from a JSON node into an object holding its id attribute and tag,
 * and carries both across Android parcels. The JSON constructor and the parcel constructor each
 * fill the same two values, and writeToParcel writes them so that the parcel constructor can
 * rebuild the element.
 */
package com.veldavio.android.data.entity.elements;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;

public class InstagramElement extends AbstractElement implements Parcelable {

    private static final String ATTR_ID = "id";
    private static final String INSTAGRAM = "instagram";
    private static final String ENDPOINT_INSTAGRAM = "https://api.instagram.com";

    private String mId;

    /**
     * True only for the exact, case-sensitive tag "instagram"; null gives false.
     */
    public static boolean isInstagram(String tag) {
        return INSTAGRAM.equals(tag);
    }

    /**
     * mId stays null when "attributes" or its "id" is absent, but a missing "tagName" throws
     * JSONException.
     */
    public InstagramElement(JSONObject jsonObject) throws JSONException {
        super(ElementType.INSTAGRAM);
        if (jsonObject.has("attributes")) {
            JSONObject attributesJson = jsonObject.getJSONObject("attributes");
            if (attributesJson != null && attributesJson.has(ATTR_ID)) {
                this.mId = attributesJson.getString(ATTR_ID);
            }
        }
        setTag(jsonObject.getString("tagName"));
        initServerService();
    }

    private void initServerService() {
        new RestAdapter.Builder().setEndpoint(ENDPOINT_INSTAGRAM);
    }

    public String getmId() {
        return mId;
    }

    /**
     * Android uses this field to rebuild elements written by writeToParcel.
     */
    public static final Parcelable.Creator<InstagramElement> CREATOR = new Parcelable.Creator<InstagramElement>() {
        @Override
        public InstagramElement createFromParcel(Parcel source) {
            return new InstagramElement(source);
        }

        @Override
        public InstagramElement[] newArray(int size) {
            return new InstagramElement[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * mId and the tag go into the parcel, so the parcel constructor below must read exactly
     * these, in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(getTag());
    }

    protected InstagramElement(Parcel in) {
        super(ElementType.INSTAGRAM);
        this.mId = in.readString();
        setTag(in.readString());
    }
}
