/*
 * Wraps one of eight two-argument suspend DAO default methods as a Function1 that takes only the
 * Continuation. The variant picks the DAO and method: 0 document upsert, 1 section insertAll, 2
 * bookmark insert, 3 downloaded-media insert, 4 progress migration, 5 playlist getMedia, 6
 * playlist insert, anything else playlist position update. The dao and both arguments are stored
 * untyped and cast to that method's types only at invoke time, so a mismatch between variant and
 * objects shows up as a ClassCastException then, not at construction.
 */
package app.offline.dao;

import cz.obrirel.cns.offline.db.DocumentDao;
import cz.obrirel.cns.offline.db.DocumentDao_Impl;
import cz.obrirel.cns.offline.db.SectionDao;
import cz.obrirel.cns.offline.db.SectionDao_Impl;
import cz.obrirel.cns.offline.db.UserBookmarkDao;
import cz.obrirel.cns.offline.db.UserBookmarkDao_Impl;
import cz.obrirel.common.media.model.IBaseMediaModel;
import cz.obrirel.common.media.offline.db.DownloadedMediaDao;
import cz.obrirel.common.media.offline.db.DownloadedMediaDao_Impl;
import cz.obrirel.common.media.offline.db.MediaProgressDao;
import cz.obrirel.common.media.offline.db.MediaProgressDao_Impl;
import cz.obrirel.common.media.offline.db.PlaylistMediaDao;
import cz.obrirel.common.media.offline.db.PlaylistMediaDao_Impl;
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class DaoInvokeFunction implements Function1 {
	// Selects which DAO call invoke() performs.
	public final int variant;
	public final Object dao;
	public final Object firstArgument;
	public final Object secondArgument;

	/**
	 * Fixes variant 3 and stores the text as the first argument and the media model as the second,
	 * the layout case 3 reads back.
	 */
	public DaoInvokeFunction(DownloadedMediaDao_Impl downloadedMediaDao, IDownloadableMediaModel media, String text) {
		this.variant = 3;
		this.dao = downloadedMediaDao;
		this.secondArgument = media;
		this.firstArgument = text;
	}

	/**
	 * The runtime types must match the chosen variant's casts; for example, variant 1 needs a
	 * SectionDao_Impl and two Lists.
	 */
	public DaoInvokeFunction(Object dao, Object firstArgument, int variant, Object secondArgument) {
		this.variant = variant;
		this.dao = dao;
		this.firstArgument = firstArgument;
		this.secondArgument = secondArgument;
	}

	@Override // kotlin.jvm.functions.Function1
	public final Object invoke(Object obj) {
		// The cast comes before the switch, so every variant rejects a non-Continuation argument.
		Continuation continuation = (Continuation) obj;
		switch (this.variant) {
			case 0:
				String uid = (String) this.firstArgument;
				JSONObject json = (JSONObject) this.secondArgument;
				return DocumentDao.DefaultImpls.upsert((DocumentDao_Impl) this.dao, uid, json, continuation);
			case 1:
				List firstList = (List) this.firstArgument;
				List secondList = (List) this.secondArgument;
				return SectionDao.DefaultImpls.insertAll((SectionDao_Impl) this.dao, firstList, secondList, continuation);
			case 2:
				String firstText = (String) this.firstArgument;
				String secondText = (String) this.secondArgument;
				return UserBookmarkDao.DefaultImpls.insert((UserBookmarkDao_Impl) this.dao, firstText, secondText, continuation);
			case 3:
				IDownloadableMediaModel media = (IDownloadableMediaModel) this.secondArgument;
				String text = (String) this.firstArgument;
				// The DAO receives the media model before the text, the reverse of the field order
				// set by the dedicated constructor.
				return DownloadedMediaDao.DefaultImpls.insert((DownloadedMediaDao_Impl) this.dao, media, text, continuation);
			case 4:
				String fromText = (String) this.firstArgument;
				String toText = (String) this.secondArgument;
				return MediaProgressDao.DefaultImpls.migrateUserProgress((MediaProgressDao_Impl) this.dao, fromText, toText, continuation);
			case 5:
				return PlaylistMediaDao.DefaultImpls.getMedia((PlaylistMediaDao_Impl) this.dao, (String) this.firstArgument, (String) this.secondArgument, continuation);
			case 6:
				return PlaylistMediaDao.DefaultImpls.insert((PlaylistMediaDao_Impl) this.dao, (String) this.firstArgument, (IBaseMediaModel) this.secondArgument, continuation);
			default:
				// Any variant outside 0 to 6, negative ones included, lands here and needs a
				// PlaylistMediaDao_Impl, a String and a List.
				return PlaylistMediaDao.DefaultImpls.updatePlaylistPositions((PlaylistMediaDao_Impl) this.dao, (String) this.firstArgument, (List) this.secondArgument, continuation);
		}
	}
}
