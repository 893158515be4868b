/*
 * Packs the insert of one JSON record into a function of the coroutine continuation, dispatched by
 * kind to the section, timeline or carousel dao. The dao and the extra value are stored untyped
 * and cast back in invoke. kind must therefore agree with the types given to the constructor, or
 * invoke throws ClassCastException.
 */
package app.offline.dao;

import cz.obrirel.cns.offline.db.SectionDao;
import cz.obrirel.cns.offline.db.SectionDao_Impl;
import cz.obrirel.cns.offline.db.TimelineDao;
import cz.obrirel.cns.offline.db.TimelineDao_Impl;
import cz.obrirel.torvelor.offline.db.CarouselDao_Impl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class SectionInsertFunction implements Function1 {
    // 0 inserts via the section dao, 1 via the timeline dao, 2 via the carousel dao
    public final int kind;
    /**
     * Holds a SectionDao_Impl, TimelineDao_Impl or CarouselDao_Impl, according to kind.
     */
    public final Object dao;
    public final String key;
    public final JSONObject json;
    /**
     * A JSONObject from the carousel constructor, a String name otherwise.
     */
    public final Object extra;

    public SectionInsertFunction(CarouselDao_Impl carouselDao, String componentId, JSONObject json, JSONObject mediaJson) {
        // kind is fixed here, so every instance built by this constructor reaches the carousel
        // branch.
        this.kind = 2;
        this.dao = carouselDao;
        this.key = componentId;
        this.json = json;
        this.extra = mediaJson;
    }

    /**
     * For kind 0 dao must be a SectionDao_Impl, for kind 1 a TimelineDao_Impl. extra is a String
     * here, so kind 2 cannot be served by this constructor.
     */
    public SectionInsertFunction(Object dao, String key, String name, JSONObject json, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.key = key;
        this.extra = name;
        this.json = json;
    }

    @Override
    public final Object invoke(Object continuation) {
        switch (this.kind) {
            case 0:
                SectionDao_Impl sectionDao = (SectionDao_Impl) this.dao;
                // Forces a NullPointerException on a null dao before the default insert is called.
                sectionDao.getClass();
                return SectionDao.DefaultImpls.insert(sectionDao, this.key, (String) this.extra, this.json, (Continuation) continuation);
            case 1:
                TimelineDao_Impl timelineDao = (TimelineDao_Impl) this.dao;
                timelineDao.getClass();
                return TimelineDao.DefaultImpls.insert(timelineDao, this.key, (String) this.extra, this.json, (Continuation) continuation);
            default:
                // The carousel insert receives json first and the media json second, in the same
                // order as the constructor arguments.
                return CarouselDao_Impl.insertDefault((CarouselDao_Impl) this.dao, this.key, this.json, (JSONObject) this.extra, (Continuation) continuation);
        }
    }
}
