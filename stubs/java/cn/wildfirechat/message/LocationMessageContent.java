// Stand-in for the IM client SDK (cn.wildfirechat, not served): a location message (content type
// 4): the place's name or address, with its latitude and longitude.
package cn.wildfirechat.message;

public class LocationMessageContent extends MessageContent {

    @Override
    public int getMessageContentType() {
        return 4;
    }

    @Override
    public String digest() {
        return "[位置]";
    }

    // The place's name or address is the content; its coordinates go with it.
    private double lat;
    private double lng;

    public LocationMessageContent() {
    }

    public LocationMessageContent(String title, double lat, double lng) {
        content = title;
        this.lat = lat;
        this.lng = lng;
    }

    public String getTitle() {
        return content;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public void encode(org.json.JSONObject json) throws org.json.JSONException {
        super.encode(json);
        json.put("lat", lat);
        json.put("lng", lng);
    }

    @Override
    public void decode(org.json.JSONObject json) {
        super.decode(json);
        lat = json.optDouble("lat");
        lng = json.optDouble("lng");
    }
}
