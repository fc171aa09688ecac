/*
 * Persists zone records that tie an element id or a zone id string to a type code and an
 * expiration time, stored through Sugar ORM. Both lookups return the first row that matches their
 * key among rows whose type is 1, or null when none matches.
 */
package com.dalnolor.app.api.models.db;

import com.orm.StringUtil;
import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class BlueDotZoneData extends SugarRecord<BlueDotZoneData> {
    private int type;
    private int elementId;
    private long expirationDate;
    private String blueDotZoneId;

    public static BlueDotZoneData getZoneByGameId(int gameId) {
        return Select.from(BlueDotZoneData.class)
                .where(Condition.prop(StringUtil.toSQLName("elementId")).eq(gameId))
                .where(Condition.prop(StringUtil.toSQLName("type")).eq(1))
                .first();
    }

    public static BlueDotZoneData getZoneByBlueDotId(String blueDotId) {
        return Select.from(BlueDotZoneData.class)
                .where(Condition.prop(StringUtil.toSQLName("blueDotZoneId")).eq(blueDotId))
                .where(Condition.prop(StringUtil.toSQLName("type")).eq(1))
                .first();
    }
}
