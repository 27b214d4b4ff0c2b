/*
 * Drives the class detail screen: loadEvent fetches one event for the current user through the
 * requester's parser and the interactor's mappers, stores it and fills the View, then picks the
 * action button label and the matching BookingAction. sendBookingAction and cancelBooking send the
 * stored event's guid, so they need a successful load first. They finish the view on success, or
 * reload and show an error dialog on failure. view must be assigned before any call, and every
 * request subscription is gathered in subscriptions.
 */
package velrato.android.virtuagym.structure.presentation.screen.schedule.detail.presenter;

import android.content.Context;
import android.text.format.DateFormat;

import velrato.android.virtuagym.Virtuagym;
import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.common.structure.data.analytics.AnalyticsBus;
import velrato.android.common.structure.data.parsing.ApiResponseMapper;
import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.presentation.resource.ResourceRetriever;
import velrato.android.common.structure.presentation.progresstracker.formatter.DateFormatter;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.common.ui.dialog.UiHelper;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.domain.api.schedule.request.ScheduleEventRequest;
import velrato.android.virtuagym.structure.domain.api.schedule.requester.ScheduleRequester;
import velrato.android.virtuagym.structure.domain.api.schedule.response.EventDetailApiResponseParser;
import velrato.android.virtuagym.structure.domain.model.schedule.ScheduleEvent;
import velrato.android.virtuagym.structure.presentation.screen.schedule.detail.mapping.ScheduleEventRetrieveInteractor;

import java.util.List;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;
import rx.Single;
import rx.Subscription;

public final class ScheduleEventDetailPresenter {

    /**
     * Screen contract the presenter drives; only getEvent returns data, and showError uses it to
     * learn which event to reload.
     */
    public interface View {

        void showErrorDialog(String body, String title);

        void hideLoading();

        void hideBookButton();

        void showActionButton(String text);

        void showEventContent();

        void showActions();

        void setSpots(String spots);

        void showCapacity();

        void showMessage(String text);

        void setCredits(String credits);

        void setDateTime(String dateTime);

        void finish();

        void showEmptyState();

        void setTags(String tags);

        void showTagsSection();

        void hideCancelButton();

        void showLoading();

        void setTitle(String title);

        void setTime(String time);

        void setClubName(String clubName);

        void showDescription();

        void showCancelButton();

        void showCancelOption();

        ScheduleEvent getEvent();
    }

    /**
     * What the action button sends through sendBookingAction: loadEvent resets it to JOIN_EVENT on
     * every successful load and switches to a waiting-list action only for a full event.
     */
    public enum BookingAction {
        JOIN_EVENT,
        JOIN_WAITINGLIST,
        LEAVE_WAITINGLIST
    }

    /**
     * Collects the load and booking subscriptions so the owner can unsubscribe them together;
     * nothing in this class unsubscribes or clears it.
     */
    public final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    @Inject
    public Context context;

    @Inject
    public DateFormatter dateFormatter;

    /**
     * Set only by a successful loadEvent; the booking methods dereference it, so it is null until
     * the first load succeeds.
     */
    public ScheduleEvent scheduleEvent;

    /**
     * Chosen in loadEvent's success handler; it is null until then and keeps its last value if a
     * later load fails.
     */
    public BookingAction bookingAction;

    @Inject
    public ScheduleEventRetrieveInteractor retrieveInteractor;

    /**
     * Not injected: the owner must assign it before calling anything, since every use throws
     * UninitializedPropertyAccessException while it is null.
     */
    public View view;

    @Inject
    public ResourceRetriever resourceRetriever;

    @Inject
    public UserDetails userDetails;

    @Inject
    public AnalyticsBus analyticsBus;

    @Inject
    public UiHelper uiHelper;

    @Inject
    public ScheduleEventDetailPresenter() {
    }

    /**
     * Formats only the clock time, following the device's 12- or 24-hour setting read through the
     * context, so the same instant shows as 18:30 or 6:30 PM; context must already be injected.
     */
    final String formatTime(Timestamp timestamp) {
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }

        String format = DateFormat.getTimeFormat(context).format(timestamp.getDate());
        Intrinsics.checkExpressionValueIsNotNull(format, "DateFormat.getTimeFormat\u2026ontext).format(time.date)");
        return format;
    }

    /**
     * Joins the tags one per line with a comma ending each line but the last, e.g. [Yoga,
     * Beginner] becomes Yoga,\nBeginner; with no tags nothing is set and the tags section is left
     * as the view had it.
     */
    final void showTags(ScheduleEvent scheduleEvent) {
        List<String> tags = scheduleEvent.getTags();
        if(!tags.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String tag : tags) {
                // The separator is added before every tag except the first, by checking whether
                // the builder already holds text.
                if(sb.length() > 0) {
                    sb.append(",\n");
                }
                sb.append(tag);
            }

            View view = this.view;
            if(view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }

            String tagText = sb.toString();
            Intrinsics.checkExpressionValueIsNotNull(tagText, "sb.toString()");
            view.setTags(tagText);
            view = this.view;
            if(view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }

            view.showTagsSection();
        }
    }

    /**
     * Fetches the event with the given guid and fills the screen; each call adds a new
     * subscription, so calling again while one is still running lets both results reach the view.
     */
    public final void loadEvent(String eventGuid) {
        View view = this.view;
        if(view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        // Loading is shown before the guid check, so a null guid throws with the loading indicator
        // already visible.
        view.showLoading();
        ScheduleEventRetrieveInteractor retrieveInteractor = this.retrieveInteractor;
        if(retrieveInteractor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scheduleEventRetrieveInteractor");
        }

        Intrinsics.checkParameterIsNotNull(eventGuid, "eventGuid");
        
        ScheduleRequester scheduleRequester = retrieveInteractor.scheduleRequester;
        if(scheduleRequester == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scheduleRequester");
        }

        UserDetails userDetails = retrieveInteractor.userDetails;
        if(userDetails == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userDetails");
        }

        // The user id comes from a static call; the injected userDetails instance is only checked
        // for presence.
        long userId = UserDetails.getUserId();
        Intrinsics.checkParameterIsNotNull(eventGuid, "eventGuid");
        // Request that names the user and the event; the two middle arguments are left null.
        ScheduleEventRequest request = new ScheduleEventRequest(userId, null, null, eventGuid);
        Single observable = scheduleRequester.executeApiRequest(request);
        EventDetailApiResponseParser parser = scheduleRequester.eventDetailApiResponseParser;
        if(parser == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eventDetailApiResponseParser");
        }

        // Parses the raw API response and keeps only its first parsed item before it is mapped to
        // the domain model.
        observable = observable.map(new ApiResponseMapper(parser)).map(ScheduleRequester.FirstResponseMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(observable, "executeApiRequest(Schedu\u2026      .map { it.first() }");
        // After the first applySchedulers, the json is wrapped and mapped by
        // ScheduleEventListMapper and reduced to its first event; an empty mapped list makes
        // first() throw, which lands in the error callback below instead of the success one.
        observable = ViewUtils.applySchedulers(observable).flatMap(new ScheduleEventRetrieveInteractor.ScheduleEventListMapper(retrieveInteractor)).map(ScheduleEventRetrieveInteractor.FirstEventMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(observable, "scheduleRequester.getEve\u2026      .map { it.first() }");
            // Success handler, in fixed order: store the event, hide loading, title and time,
            // content, capacity, club, credits and cancel notice, date and time, tags,
            // description, cancel option, then the action button and bookingAction.
            Subscription subscription = ViewUtils.applySchedulers(observable).subscribe(new Action1() {

            @Override
            public final void call(Object object) {
                ScheduleEvent it = (ScheduleEvent)object;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                // Stored first so the booking methods later act on this event.
                ScheduleEventDetailPresenter.this.scheduleEvent = it;
                View view = ScheduleEventDetailPresenter.this.view;
                if(view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                }

                view.hideLoading();
                ScheduleEventDetailPresenter.this.showEventInfo(it);
                view = ScheduleEventDetailPresenter.this.view;
                if(view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                }

                view.showEventContent();
                // isUnlimited, like the other Boolean flags read below, must be non-null; a null
                // throws a NullPointerException here.
                Boolean flag = it.isUnlimited;
                if(flag == null) {
                    Intrinsics.throwNpe();
                }

                // Capacity appears only for limited events with a positive maxCapacity, e.g.
                // bookedCount 12 and maxCapacity 20 show 12 / 20; unlimited events or a cap of 0
                // show no spots.
                if(!flag) {
                    Integer maxCapacity = it.maxCapacity;
                    if(maxCapacity == null) {
                        Intrinsics.throwNpe();
                    }

                    if(maxCapacity.intValue() > 0) {
                        view = ScheduleEventDetailPresenter.this.view;
                        if(view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("view");
                        }

                        view.showCapacity();
                        view = ScheduleEventDetailPresenter.this.view;
                        if(view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("view");
                        }

                        StringBuilder spots = new StringBuilder();
                        view.setSpots(spots.append(it.bookedCount).append(" / ").append(it.maxCapacity).toString());
                    }
                }

                UserDetails userDetails = ScheduleEventDetailPresenter.this.userDetails;
                ResourceRetriever retriever;
                String text;
                if(userDetails == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userDetails");
                }

                // The event's own club name wins when non-empty; otherwise the primary club name
                // stored in preferences is used, falling back to an empty string when none is
                // stored.
                text = Virtuagym.prefs.getString("primary_club.name", "");
                Intrinsics.checkExpressionValueIsNotNull(text, "prefs.getString(VelratoP\u2026FS_PRIMARY_CLUB_NAME, \"\")");
                String clubName = it.clubName;
                if(clubName != null && clubName.length() > 0) {
                    text = clubName;
                }

                view = ScheduleEventDetailPresenter.this.view;
                if(view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                }

                view.setClubName(text);
                // The credits line and the booked-cancel notice both sit under this check, so a
                // null or non-positive credits value skips both entirely.
                Integer credits = it.credits;
                if(credits != null) {
                    int creditCount = credits.intValue();
                    if(creditCount > 0) {
                        // E.g. credits 2 gives 2, a space, the creditsUnit and a space, then the
                        // schedule_credits plural form picked for quantity 2.
                        StringBuilder creditsText = (new StringBuilder()).append(it.credits).append(' ').append(it.creditsUnit).append(' ');
                        retriever = ScheduleEventDetailPresenter.this.resourceRetriever;
                        if(retriever == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("resourceRetriever");
                        }

                        text = creditsText.append(retriever.getQuantityString(R.plurals.schedule_credits, creditCount)).toString();
                        view = ScheduleEventDetailPresenter.this.view;
                        if(view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("view");
                        }

                        view.setCredits(text);
                        // For a booked event, decides which cancel notice to show; deadline must
                        // be non-null here even when there is no cancel message.
                        if(it.isBooked) {
                            String cancelMsg = it.cancelMessage;
                            Timestamp deadline = it.deadline;
                            if(deadline == null) {
                                Intrinsics.throwNpe();
                            }

                            // A deadline of -1 ms means no deadline; any other value is used as a
                            // duration counted back from the start.
                            boolean noDeadline = deadline.getMillis() == -1L;
                            boolean inDeadLine = false;
                            Timestamp now = Timestamp.now();
                            Intrinsics.checkExpressionValueIsNotNull(now, "Timestamp.now()");
                            long nowMillis = now.getMillis();
                            long startMillis = it.start.getMillis();
                            deadline = it.deadline;
                            if(deadline == null) {
                                Intrinsics.throwNpe();
                            }

                            // Inside the deadline once now reaches start minus the deadline, e.g.
                            // start 18:00 with a 2 h deadline (7,200,000 ms) and now 16:30 gives
                            // inDeadLine true, since 16:30 is past 16:00; a deadline of 0 only
                            // counts once the event has started.
                            if(nowMillis >= startMillis - deadline.getMillis()) {
                                inDeadLine = true;
                            }

                            // A non-empty server message is replaced by the
                            // not-cancelable-for-free text when there is no deadline or the
                            // deadline has been reached; an empty or null message is left as it
                            // is.
                            if(cancelMsg != null && cancelMsg.length() > 0 && (noDeadline || inDeadLine)) {
                                retriever = ScheduleEventDetailPresenter.this.resourceRetriever;
                                if(retriever == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("resourceRetriever");
                                }

                                cancelMsg = retriever.getString(R.string.schedule_not_cancelable_for_free);
                            }

                            // Only null is skipped, so an empty cancel message is still passed to
                            // showMessage.
                            if(cancelMsg != null) {
                                view = ScheduleEventDetailPresenter.this.view;
                                if(view == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("view");
                                }

                                view.showMessage(cancelMsg);
                            }
                        }
                    }
                }

                DateFormatter dateFormatter = ScheduleEventDetailPresenter.this.dateFormatter;
                if(dateFormatter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dateFormatter");
                }

                // Builds e.g. 18:00 - 19:00 followed by a space and newline, then the
                // dateFormatter's rendering of the start; formatTime formats both ends.
                String formattedDate = dateFormatter.format(it.start);
                StringBuilder dateTime = (new StringBuilder()).append(ScheduleEventDetailPresenter.this.formatTime(it.start)).append(" - ").append(ScheduleEventDetailPresenter.this.formatTime(it.end)).append(" \n");
                text = dateTime.append(formattedDate).toString();
                view = ScheduleEventDetailPresenter.this.view;
                if(view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                }

                view.setDateTime(text);
                ScheduleEventDetailPresenter.this.showTags(it);
                String description = it.description;
                // Only toggles the description section; the View contract has no setter for the
                // description text.
                if(description != null && description.length() > 0) {
                    view = ScheduleEventDetailPresenter.this.view;
                    if(view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("view");
                    }

                    view.showDescription();
                }

                // Booked events get the cancel option no matter what the button logic below
                // decides.
                if(it.isBooked) {
                    view = ScheduleEventDetailPresenter.this.view;
                    if(view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("view");
                    }

                    view.showCancelOption();
                }

                view = ScheduleEventDetailPresenter.this.view;
                if(view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                }

                view.showActions();
                // Default action for every load; only the full-event branches below change it.
                ScheduleEventDetailPresenter.this.bookingAction = BookingAction.JOIN_EVENT;
                flag = it.showBooking;
                if(flag == null) {
                    Intrinsics.throwNpe();
                }

                // When booking is hidden, only the cancel button is hidden, and no book-button or
                // action-label change is made.
                if(!flag) {
                    view = ScheduleEventDetailPresenter.this.view;
                    if(view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("view");
                    }

                    view.hideCancelButton();
                } else {
                    // canCancel can only become true in the booked branch below.
                    boolean canCancel = false;
                    flag = it.bookable;
                    Integer cancelHoursValue = it.cancelHours;
                    boolean canBook;
                    // canBook is forced false when cancelHours and bookedCount are positive, now
                    // is past start minus cancelHours, and the event has not yet started; in every
                    // other case bookable decides, with a null bookable counting as true.
                    if(cancelHoursValue != null) {
                        int cancelHours = cancelHoursValue.intValue();
                        // Multiplying by 3600000L keeps the arithmetic in long; e.g. start 18:00
                        // and cancelHours 3 put the lock at 15:00, so at 16:00 insideLockWindow is
                        // true and isAlreadyOver is false.
                        long absoluteCancelTimestamp = it.start.getMillis() - cancelHours * 3600000L;
                        Timestamp now = Timestamp.now();
                        Intrinsics.checkExpressionValueIsNotNull(now, "Timestamp.now()");
                        boolean insideLockWindow = false;
                        if(absoluteCancelTimestamp < now.getMillis()) {
                            insideLockWindow = true;
                        }

                        // now is sampled a second time for the started check, so the two
                        // comparisons may see slightly different instants.
                        now = Timestamp.now();
                        Intrinsics.checkExpressionValueIsNotNull(now, "Timestamp.now()");
                        boolean isAlreadyOver = false;
                        if(now.getMillis() > it.start.getMillis()) {
                            isAlreadyOver = true;
                        }

                        if(cancelHours > 0 && it.bookedCount > 0 && insideLockWindow && !isAlreadyOver) {
                            canBook = false;
                        } else {
                            canBook = flag != null?flag.booleanValue():true;
                        }
                    } else {
                        canBook = flag != null?flag.booleanValue():true;
                    }

                    // Three outcomes: not bookable and not booked shows the too-late label; booked
                    // chooses between the cancel button and the not-cancelable label; otherwise
                    // the opening time, fullness and credits decide.
                    if(!canBook && !it.isBooked) {
                        view = ScheduleEventDetailPresenter.this.view;
                        if(view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("view");
                        }

                        view.hideBookButton();
                        view = ScheduleEventDetailPresenter.this.view;
                        if(view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("view");
                        }

                        retriever = ScheduleEventDetailPresenter.this.resourceRetriever;
                        if(retriever == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("resourceRetriever");
                        }

                        text = retriever.getString(R.string.schedule_too_late_to_book);
                        Intrinsics.checkExpressionValueIsNotNull(text, "resourceRetriever.getStr\u2026chedule_too_late_to_book)");
                        // The action button carries the too-late text after the book button is
                        // hidden; bookingAction stays JOIN_EVENT.
                        view.showActionButton(text);
                    } else if(it.isBooked) {
                        // isCancelable must be non-null, and credits must be too when isCancelable
                        // is false.
                        flag = it.isCancelable;
                        if(flag == null) {
                            Intrinsics.throwNpe();
                        }

                        // Free events that can't be cancelled skip the bookable check
                        boolean checkBookable = true;
                        if(!flag) {
                            Integer eventCredits = it.credits;
                            if(eventCredits == null) {
                                Intrinsics.throwNpe();
                            }

                            if(eventCredits.intValue() == 0) {
                                checkBookable = false;
                            }
                        }

                        // canCancel becomes true only when bookable is false, e.g. isCancelable
                        // true with bookable false shows the cancel button, while a booked event
                        // that is still bookable gets the not-cancelable label.
                        if(checkBookable) {
                            flag = it.bookable;
                            if(flag == null) {
                                Intrinsics.throwNpe();
                            }

                            if(!flag) {
                                canCancel = true;
                            }
                        }

                        // Both outcomes hide the book button; the not-cancelable case puts a text
                        // label on the action button instead.
                        if(canCancel) {
                            view = ScheduleEventDetailPresenter.this.view;
                            if(view == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("view");
                            }

                            view.showCancelButton();
                            view = ScheduleEventDetailPresenter.this.view;
                            if(view == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("view");
                            }

                            view.hideBookButton();
                        } else {
                            view = ScheduleEventDetailPresenter.this.view;
                            if(view == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("view");
                            }

                            view.hideBookButton();
                            view = ScheduleEventDetailPresenter.this.view;
                            if(view == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("view");
                            }

                            retriever = ScheduleEventDetailPresenter.this.resourceRetriever;
                            if(retriever == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("resourceRetriever");
                            }

                            text = retriever.getString(R.string.schedule_not_cancelable);
                            Intrinsics.checkExpressionValueIsNotNull(text, "resourceRetriever.getStr\u2026.schedule_not_cancelable)");
                            view.showActionButton(text);
                        }
                    } else {
                        // Not booked and bookable: bookingOpens must be non-null; an opening time
                        // still in the future shows the too-early label and nothing further is
                        // checked.
                        Timestamp bookingOpens = it.bookingOpens;
                        if(bookingOpens == null) {
                            Intrinsics.throwNpe();
                        }

                        if(bookingOpens.isAfter(Timestamp.now())) {
                            view = ScheduleEventDetailPresenter.this.view;
                            if(view == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("view");
                            }

                            view.hideBookButton();
                            view = ScheduleEventDetailPresenter.this.view;
                            if(view == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("view");
                            }

                            retriever = ScheduleEventDetailPresenter.this.resourceRetriever;
                            if(retriever == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("resourceRetriever");
                            }

                            text = retriever.getString(R.string.schedule_too_early_to_book);
                            Intrinsics.checkExpressionValueIsNotNull(text, "resourceRetriever.getStr\u2026hedule_too_early_to_book)");
                            view.showActionButton(text);
                        } else {
                            // Full events always end with a waiting-list action; the label and
                            // bookingAction follow hasWaitingList.
                            flag = it.isFull;
                            if(flag == null) {
                                Intrinsics.throwNpe();
                            }

                            if(flag) {
                                flag = it.hasWaitingList;
                                if(flag == null) {
                                    Intrinsics.throwNpe();
                                }

                                // hasWaitingList true shows the fully-booked message with a
                                // join-waiting-list button and sets JOIN_WAITINGLIST; false shows
                                // the joined message with a leave button and sets
                                // LEAVE_WAITINGLIST.
                                if(flag) {
                                    view = ScheduleEventDetailPresenter.this.view;
                                    if(view == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("view");
                                    }

                                    retriever = ScheduleEventDetailPresenter.this.resourceRetriever;
                                    if(retriever == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("resourceRetriever");
                                    }

                                    text = retriever.getString(R.string.schedule_event_fully_booked);
                                    Intrinsics.checkExpressionValueIsNotNull(text, "resourceRetriever.getStr\u2026edule_event_fully_booked)");
                                    view.showMessage(text);
                                    view = ScheduleEventDetailPresenter.this.view;
                                    if(view == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("view");
                                    }

                                    retriever = ScheduleEventDetailPresenter.this.resourceRetriever;
                                    if(retriever == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("resourceRetriever");
                                    }

                                    text = retriever.getString(R.string.schedule_join_waiting_list);
                                    Intrinsics.checkExpressionValueIsNotNull(text, "resourceRetriever.getStr\u2026hedule_join_waiting_list)");
                                    view.showActionButton(text);
                                    ScheduleEventDetailPresenter.this.bookingAction = BookingAction.JOIN_WAITINGLIST;
                                } else {
                                    view = ScheduleEventDetailPresenter.this.view;
                                    if(view == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("view");
                                    }

                                    retriever = ScheduleEventDetailPresenter.this.resourceRetriever;
                                    if(retriever == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("resourceRetriever");
                                    }

                                    text = retriever.getString(R.string.schedule_joined_waiting_list);
                                    Intrinsics.checkExpressionValueIsNotNull(text, "resourceRetriever.getStr\u2026dule_joined_waiting_list)");
                                    view.showMessage(text);
                                    view = ScheduleEventDetailPresenter.this.view;
                                    if(view == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("view");
                                    }

                                    retriever = ScheduleEventDetailPresenter.this.resourceRetriever;
                                    if(retriever == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("resourceRetriever");
                                    }

                                    text = retriever.getString(R.string.schedule_leave_waiting_list);
                                    Intrinsics.checkExpressionValueIsNotNull(text, "resourceRetriever.getStr\u2026edule_leave_waiting_list)");
                                    view.showActionButton(text);
                                    ScheduleEventDetailPresenter.this.bookingAction = BookingAction.LEAVE_WAITINGLIST;
                                }
                            } else {
                                // Not full: only a credit shortfall changes the screen; with
                                // enough credits no view call is made here and bookingAction
                                // remains JOIN_EVENT.
                                flag = it.hasEnoughCredits;
                                if(flag == null) {
                                    Intrinsics.throwNpe();
                                }

                                if(!flag) {
                                    view = ScheduleEventDetailPresenter.this.view;
                                    if(view == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("view");
                                    }

                                    view.hideBookButton();
                                    view = ScheduleEventDetailPresenter.this.view;
                                    if(view == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("view");
                                    }

                                    retriever = ScheduleEventDetailPresenter.this.resourceRetriever;
                                    if(retriever == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("resourceRetriever");
                                    }

                                    text = retriever.getString(R.string.schedule_book_not_enough_credits);
                                    Intrinsics.checkExpressionValueIsNotNull(text, "resourceRetriever.getStr\u2026_book_not_enough_credits)");
                                    view.showActionButton(text);
                                }
                            }
                        }
                    }
                }
            }
        }, new Action1() {

            // Error handler: shows the loading-failed dialog and then hides loading; scheduleEvent
            // and bookingAction keep their previous values, which are null on a first load.
            @Override
            public final void call(Object object) {
                View view = ScheduleEventDetailPresenter.this.view;
                if(view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                }

                ResourceRetriever retriever = ScheduleEventDetailPresenter.this.resourceRetriever;
                if(retriever == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("resourceRetriever");
                }

                String message = retriever.getString(R.string.schedule_event_details_loading_failed);
                Intrinsics.checkExpressionValueIsNotNull(message, "resourceRetriever.getStr\u2026t_details_loading_failed)");
                ResourceRetriever titleRetriever = ScheduleEventDetailPresenter.this.resourceRetriever;
                if(titleRetriever == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("resourceRetriever");
                }

                String title = titleRetriever.getString(R.string.error);
                Intrinsics.checkExpressionValueIsNotNull(title, "resourceRetriever.getString(R.string.error)");
                view.showErrorDialog(message, title);
                view = ScheduleEventDetailPresenter.this.view;
                if(view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                }

                view.hideLoading();
            }
        });
        // Registered so the owner can cancel the in-flight load together with the other requests.
        subscriptions.add(subscription);
    }

    /**
     * Sets the title and the time line, preferring the event's time text over the raw time field
     * when it has one.
     */
    public final void showEventInfo(ScheduleEvent scheduleEvent) {
        View view = this.view;
        if(view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        String title = scheduleEvent.title;
        view.setTitle(title);
        view = this.view;
        if(view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        title = scheduleEvent.hasTimeText()?scheduleEvent.getTimeText():scheduleEvent.time;
        view.setTime(title);
    }

    /** Sends what the action button stands for: the view closes when the server agrees, else shows the error. */
    public final void sendBookingAction() {
        // Reads scheduleEvent and bookingAction from the last successful load, and the
        // interactor's requester without the uninitialized checks used elsewhere, so all of them
        // must be set before calling.
        send(retrieveInteractor.scheduleRequester.sendBookingAction(scheduleEvent.guid, bookingAction));
    }

    /** Cancels the user's booking of the event, ending as sendBookingAction does. */
    public final void cancelBooking() {
        // Uses the stored event's guid, so a load must have succeeded first.
        send(retrieveInteractor.scheduleRequester.cancelBooking(scheduleEvent.guid));
    }

    /**
     * Any emitted response finishes the view without inspecting its body, and any error reloads
     * the event and shows the generic error dialog; the subscription joins subscriptions.
     */
    private void send(Single<ApiResponse> request) {
        subscriptions.add(ViewUtils.applySchedulers(request).subscribe(response -> finishView(this), error -> showError(this)));
    }

    /**
     * Success callback for booking requests; closes the screen through the view.
     */
    public static final void finishView(ScheduleEventDetailPresenter presenter) {
        View view = presenter.view;
        if(view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        view.finish();
    }

    /**
     * Failure callback for booking requests: reloads the view's own event, not the presenter's
     * stored one, then shows the try-again dialog.
     */
    public static final void showError(ScheduleEventDetailPresenter presenter) {
        View view = presenter.view;
        if(view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        // loadEvent runs first, so showLoading happens before the dialog appears, and the reload's
        // result arrives later through its own handlers.
        presenter.loadEvent(view.getEvent().guid);
        view = presenter.view;
        if(view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        ResourceRetriever retriever = presenter.resourceRetriever;
        if(retriever == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resourceRetriever");
        }

        String message = retriever.getString(R.string.error_something_wrong_try_again);
        Intrinsics.checkExpressionValueIsNotNull(message, "resourceRetriever.getStr\u2026omething_wrong_try_again)");
        retriever = presenter.resourceRetriever;
        if(retriever == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resourceRetriever");
        }

        String title = retriever.getString(R.string.error);
        Intrinsics.checkExpressionValueIsNotNull(title, "resourceRetriever.getString(R.string.error)");
        view.showErrorDialog(message, title);
    }
}
