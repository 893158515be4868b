package app.offline.dao;

import cz.obrirel.cns.offline.db.SectionDao;
import cz.obrirel.cns.offline.db.SectionDao_Impl;
import cz.obrirel.cns.offline.db.TimelineDao;
import cz.obrirel.cns.offline.db.TimelineDao_Impl;
import cz.obrirel.torvelor.offline.db.CarouselDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Wraps an insert for one of three DAOs. extra holds a String for kinds 0 and 1 and a JSONObject
 * for kind 2; a mismatch throws ClassCastException in invoke.
 */
public final class SectionInsertFunction implements Function1 {
    // 0 inserts via the section dao, 1 via the timeline dao, 2 via the carousel dao
    public final int kind;
    public final Object dao;
    public final String key;
    public final JSONObject json;
    public final Object extra;

    /**
     * This constructor always selects kind 2, the carousel path, with a JSONObject extra.
     */
    public SectionInsertFunction(CarouselDao_Impl carouselDao_Impl, String str, JSONObject jSONObject, JSONObject jSONObject2) {
        this.kind = 2;
        this.dao = carouselDao_Impl;
        this.key = str;
        this.json = jSONObject;
        this.extra = jSONObject2;
    }

    /**
     * For kind 0 obj must be a SectionDao_Impl, for kind 1 a TimelineDao_Impl. extra is a String
     * here, so kind 2 cannot be served by this constructor.
     */
    public SectionInsertFunction(Object obj, String str, String str2, JSONObject jSONObject, int i) {
        this.kind = i;
        this.dao = obj;
        this.key = str;
        this.extra = str2;
        this.json = jSONObject;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                SectionDao_Impl sectionDao_Impl = (SectionDao_Impl) this.dao;
                Continuation continuation = (Continuation) obj;
                // getClass() only forces a NullPointerException when dao is null.
                sectionDao_Impl.getClass();
                return SectionDao.DefaultImpls.insert(sectionDao_Impl, this.key, (String) this.extra, this.json, continuation);
            case 1:
                TimelineDao_Impl timelineDao_Impl = (TimelineDao_Impl) this.dao;
                Continuation continuation2 = (Continuation) obj;
                timelineDao_Impl.getClass();
                return TimelineDao.DefaultImpls.insert(timelineDao_Impl, this.key, (String) this.extra, this.json, continuation2);
            default:
                return CarouselDao_Impl.insertDefault((CarouselDao_Impl) this.dao, this.key, this.json, (JSONObject) this.extra, (Continuation) obj);
        }
    }
}
