/*
 * These static helpers each build a new RequestStateEvent, copy in the request's RequestParams
 * plus an optional progress or error, and post it on the default EventBus. Subscribers can tell
 * the events apart only by state and those extra fields. Events from postFinishEvent carry neither
 * progress nor error.
 */
package com.cytavo.official.http;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

/**
 * State 0 is no network, 1 success, 3 start, and 2 is shared by finish, progress and error, which
 * differ only in their progress and error fields.
 */
public class RequestEventPoster {


	public static void postStartEvent(RequestParams params){
		RequestStateEvent event = new RequestStateEvent();
		event.state = RequestStateEvent.STATE_START;
		event.requestParams = params;
		EventBus.getDefault().post(event);
	}

	public static void postFinishEvent(RequestParams params){
		RequestStateEvent event = new RequestStateEvent();
		event.state = 2;
		event.requestParams = params;
		EventBus.getDefault().post(event);
	}

	public static void postProgressEvent(RequestParams params, int progress){
		RequestStateEvent event = new RequestStateEvent();
		event.state = 2;
		event.requestParams = params;
		// progress is stored as given, and no range is checked here.
		event.progress = progress;
		EventBus.getDefault().post(event);
	}

	public static void postErrorEvent(RequestParams params, VolleyError error){
		RequestStateEvent event = new RequestStateEvent();
		event.state = 2;
		event.requestParams = params;
		// error may be null. In that case the event cannot be told apart from a finish event.
		event.error = error;
		EventBus.getDefault().post(event);
	}

	public static void postSuccessEvent(RequestParams params){
		RequestStateEvent event = new RequestStateEvent();
		event.state = 1;
		event.requestParams = params;
		EventBus.getDefault().post(event);
	}

	public static void postNoNetEvent(RequestParams params){
		RequestStateEvent event = new RequestStateEvent();
		event.state = 0;
		event.requestParams = params;
		EventBus.getDefault().post(event);
	}

}
