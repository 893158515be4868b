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

/**
 * Wraps one of eight two-argument DAO default methods, chosen by variant, so it can be invoked
 * later with just the continuation.
 */
public final class DaoInvokeFunction implements Function1 {
	// Selects which DAO call invoke() performs.
	public final int variant;
	public final Object dao;
	public final Object firstArgument;
	public final Object secondArgument;

	/**
	 * Fixes variant 3; the text goes into firstArgument and the media model into secondArgument,
	 * matching the casts in case 3.
	 */
	public DaoInvokeFunction(DownloadedMediaDao_Impl downloadedMediaDao_Impl, IDownloadableMediaModel iDownloadableMediaModel, String text) {
		this.variant = 3;
		this.dao = downloadedMediaDao_Impl;
		this.secondArgument = iDownloadableMediaModel;
		this.firstArgument = text;
	}

	/**
	 * Argument order here is dao, first, variant, second; the caller must pass objects whose types
	 * match the casts of the chosen variant.
	 */
	public DaoInvokeFunction(Object obj, Object firstArgument, int variant, Object secondArgument) {
		this.variant = variant;
		this.dao = obj;
		this.firstArgument = firstArgument;
		this.secondArgument = secondArgument;
	}

	@Override // kotlin.jvm.functions.Function1
	public final Object invoke(Object obj) {
		Continuation continuation = (Continuation) obj;
		// Each case casts dao and both arguments to the types its DAO method expects; a mismatch
		// throws ClassCastException at invoke time, not at construction.
		switch (this.variant) {
			case 0:
				DocumentDao_Impl documentDao_Impl = (DocumentDao_Impl) this.dao;
				String uid = (String) this.firstArgument;
				JSONObject jSONObject = (JSONObject) this.secondArgument;
				return DocumentDao.DefaultImpls.upsert(documentDao_Impl, uid, jSONObject, continuation);
			case 1:
				SectionDao_Impl sectionDao_Impl = (SectionDao_Impl) this.dao;
				List firstList = (List) this.firstArgument;
				List secondList = (List) this.secondArgument;
				return SectionDao.DefaultImpls.insertAll(sectionDao_Impl, firstList, secondList, continuation);
			case 2:
				UserBookmarkDao_Impl userBookmarkDao_Impl = (UserBookmarkDao_Impl) this.dao;
				String firstText = (String) this.firstArgument;
				String secondText = (String) this.secondArgument;
				return UserBookmarkDao.DefaultImpls.insert(userBookmarkDao_Impl, firstText, secondText, continuation);
			case 3:
				DownloadedMediaDao_Impl downloadedMediaDao_Impl = (DownloadedMediaDao_Impl) this.dao;
				IDownloadableMediaModel iDownloadableMediaModel = (IDownloadableMediaModel) this.secondArgument;
				String text = (String) this.firstArgument;
				return DownloadedMediaDao.DefaultImpls.insert(downloadedMediaDao_Impl, iDownloadableMediaModel, text, continuation);
			case 4:
				MediaProgressDao_Impl mediaProgressDao_Impl = (MediaProgressDao_Impl) this.dao;
				String fromText = (String) this.firstArgument;
				String toText = (String) this.secondArgument;
				return MediaProgressDao.DefaultImpls.migrateUserProgress(mediaProgressDao_Impl, fromText, toText, continuation);
			case 5:
				PlaylistMediaDao_Impl playlistMediaDao_Impl = (PlaylistMediaDao_Impl) this.dao;
				return PlaylistMediaDao.DefaultImpls.getMedia(playlistMediaDao_Impl, (String) this.firstArgument, (String) this.secondArgument, continuation);
			case 6:
				PlaylistMediaDao_Impl playlistMediaDao_Impl2 = (PlaylistMediaDao_Impl) this.dao;
				return PlaylistMediaDao.DefaultImpls.insert(playlistMediaDao_Impl2, (String) this.firstArgument, (IBaseMediaModel) this.secondArgument, continuation);
			// Every variant above 6 runs the playlist position update.
			default:
				PlaylistMediaDao_Impl playlistMediaDao_Impl3 = (PlaylistMediaDao_Impl) this.dao;
				return PlaylistMediaDao.DefaultImpls.updatePlaylistPositions(playlistMediaDao_Impl3, (String) this.firstArgument, (List) this.secondArgument, continuation);
		}
	}
}
