/*
 * Reads and updates a channel's status, type and focus flag stored as extras, with a default for
 * each when the key is absent or matches no constant.
 */
package com.dralaro.wildfire.extra;

import com.dralaro.wildfire.extra.enums.ChannelStatusEnum;
import com.dralaro.wildfire.extra.enums.ChannelTypeEnum;
import com.dralaro.wildfire.extra.enums.IsShowFocusEnum;

import java.util.Objects;

public class ChannelExtra extends BaseExtra<ChannelExtra> {
    public static final String CHANNEL_STATUS = "channelStatus";
    public static final String CHANNEL_TYPE = "channelType";
    public static final String APP_TYPE = "appType";
    public static final String IS_SHOW_FOCUS = "isShowFocus";

    public ChannelExtra(String extra) {
        super(extra);
    }

    public ChannelStatusEnum getChannelStatus() {
        ChannelStatusEnum extra = this.getExtra(CHANNEL_STATUS, ChannelStatusEnum.class);
        // An absent or unmatched status counts as ENABLED, so isEnable is true for a fresh empty
        // extra.
        return Objects.isNull(extra) ? ChannelStatusEnum.ENABLED : extra;
    }

    public ChannelTypeEnum getChannelType() {
        ChannelTypeEnum extra = this.getExtra(CHANNEL_TYPE, ChannelTypeEnum.class);
        // Without a recognised type the channel is treated as a subscription, so isSubscription is
        // true and isService is false.
        return Objects.isNull(extra) ? ChannelTypeEnum.SUBSCRIPTION : extra;
    }

    public boolean isService() {
        return this.channelTypeEquals(ChannelTypeEnum.SERVICE);
    }

    public boolean isSubscription() {
        return this.channelTypeEquals(ChannelTypeEnum.SUBSCRIPTION);
    }

    public boolean isShowFocus() {
        IsShowFocusEnum extra = this.getExtra(IS_SHOW_FOCUS, IsShowFocusEnum.class);
        // Defaults to showing focus; only a stored value that matches some constant other than YES
        // turns it off.
        return Objects.isNull(extra) || extra == IsShowFocusEnum.YES;
    }

    private boolean channelTypeEquals(ChannelTypeEnum type) {
        return type == getChannelType();
    }

    public boolean isEnable() {
        return this.channelStatusEquals(ChannelStatusEnum.ENABLED);

    }

    public boolean isDisable() {
        return this.channelStatusEquals(ChannelStatusEnum.DISABLED);
    }

    public boolean isDeleted() {
        return this.channelStatusEquals(ChannelStatusEnum.DELETED);
    }

    public ChannelExtra changeChannelStatus(ChannelStatusEnum status) {
        // Stores the raw value rather than the constant name, which is what getExtra matches back
        // through BaseEnum when reading.
        return this.addExtra(CHANNEL_STATUS, status.getValue());
    }

    private boolean channelStatusEquals(ChannelStatusEnum status) {
        return status == this.getChannelStatus();
    }
}
