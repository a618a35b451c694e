/*
 * User extras exposing an activation flag, a position level, a user type and a nested organisation
 * entity, each read through the shared typed getter.
 */
package com.dralaro.wildfire.extra;

import com.dralaro.wildfire.extra.entity.OrgEntity;
import com.dralaro.wildfire.extra.enums.UserTypeEnum;

import java.util.Objects;

public class UserExtra extends BaseExtra<UserExtra> {
    public static final String ACTIVATE = "activate";
    public static final String POSITION_LEVEL = "positionLevel";
    public static final String USER_TYPE = "userType";
    public static final String ORG = "org";

    public UserExtra(String extra) {
        super(extra);
    }

    public boolean isActivate() {
        Boolean activate = this.getExtra(ACTIVATE, Boolean.class);
        // A missing or null flag counts as not activated.
        return Objects.nonNull(activate) && activate;
    }

    public OrgEntity getOrg() {
        return this.getExtra(ORG, OrgEntity.class);
    }

    public String getPositionLevel() {
        return this.getExtra(POSITION_LEVEL, String.class);
    }

    public UserTypeEnum getUserType() {
        // Unlike ChannelExtra's getters, this has no default and returns null when the type is
        // absent or unmatched.
        return this.getExtra(USER_TYPE, UserTypeEnum.class);
    }
}
