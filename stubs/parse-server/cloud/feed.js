// News feed (MAPNewsfeedCell) and place posts. A stored cell has a type, a date, an audience
// (_User; none means everyone), an author (MAPUserProfile), a place (MAPPlace), a title
// {text with {0} {1}… for its items, icon, color, description}, content (the fields of its type)
// and counters of the times it was displayed, opened and its button tapped. Each user's feed is
// the cells addressed to everyone or to the user, and those of the profiles the user follows,
// newest first, with suggestions made from the data on the first page.
const { MASTER, fail, requireUser, currentProfile, toGeoPoint, boxAround, metres } = require('./util');
const { relationQuery } = require('./relations');
const { ownerId } = require('./maps');

const PAGE = 20;
const EVENTS = { displayed: 'displayedCount', opened: 'openedCount', buttonTapped: 'buttonTappedCount' };

async function followees(me) {
  const relations = await relationQuery(me, null).equalTo('type', 'follow').include('followee').findAll(MASTER);
  return relations.map(r => r.get('followee')).filter(Boolean);
}

function visibleCells(user, authors) {
  const everyone = new Parse.Query('MAPNewsfeedCell').doesNotExist('audience').doesNotExist('author');
  const mine = new Parse.Query('MAPNewsfeedCell').equalTo('audience', user);
  const followed = new Parse.Query('MAPNewsfeedCell').doesNotExist('audience').containedIn('author', authors);
  return Parse.Query.or(everyone, mine, followed).include(['author', 'place']);
}

function cellJSON(cell) {
  const author = cell.get('author');
  const place = cell.get('place');
  const title = Object.assign({}, cell.get('title') || {});
  title.items = [author, place].filter(Boolean);
  if (author) title.author = author;
  return Object.assign({}, cell.get('content') || {}, {
    id: cell.id, type: cell.get('type'), date: cell.get('date'), shareable: cell.get('shareable') !== false,
    title, place,
  });
}

// Public profiles the user does not follow yet, most followed first.
async function profileSuggestion(me, followed) {
  const profiles = await new Parse.Query('MAPUserProfile').equalTo('isPublic', true)
    .notContainedIn('objectId', [me.id, ...followed.map(p => p.id)])
    .descending('followersCount').limit(10).find(MASTER);
  if (!profiles.length) return null;
  return {
    id: `profiles-${me.id}`, type: 'profile_suggestion_multiple', shareable: false,
    title: { text: 'Maps to follow' },
    profiles: profiles.map(profile => ({ profile, socialLabel: `${profile.get('followersCount') || 0} followers` })),
  };
}

// The places of followed profiles around the user, nearest first.
async function placeSuggestion(me, followed, location) {
  const point = toGeoPoint(location);
  if (!point || !followed.length) return null;
  const [sw, ne] = boxAround(point, 5000);
  const owners = followed.map(p => p.get('userId')).filter(Boolean).map(id => Parse.User.createWithoutData(id));
  const places = (await new Parse.Query('MAPPlace').containedIn('addedBy', owners)
    .notEqualTo('deleted', true).notEqualTo('isPrivate', true)
    .withinGeoBox('geopoint', sw, ne).limit(200).find(MASTER))
    .sort((a, b) => metres(point, a.get('geopoint')) - metres(point, b.get('geopoint'))).slice(0, 10);
  if (!places.length) return null;
  return {
    id: `places-${me.id}`, type: places.length === 1 ? 'place_suggestion_unique' : 'place_suggestion_multiple',
    shareable: false, title: { text: 'Around you in your friends\' maps' }, places,
  };
}

// The review prompt (ReviewManager's rules): a user still asked for a review (askForReview), after
// 10 runs (RunCount) with 3 places, once remindDate (else two days after sign-up) has passed. A tap
// on either of its buttons puts the next prompt 180 days later.
const REVIEW = { runs: 10, places: 3, firstDays: 2, laterDays: 180 };
const DAY = 24 * 3600 * 1000;

function reviewCellId(user) {
  return `review-${user.id}`;
}

async function reviewCell(user, me) {
  const fresh = await new Parse.Query('_User').get(user.id, MASTER);
  if (fresh.get('askForReview') === false) return null;
  if ((fresh.get('RunCount') || 0) < REVIEW.runs || (me.get('placesCount') || 0) < REVIEW.places) return null;
  const remindAt = fresh.get('remindDate') || new Date(fresh.createdAt.getTime() + REVIEW.firstDays * DAY);
  if (remindAt >= new Date()) return null;
  return {
    id: reviewCellId(user), type: 'user_review', shareable: false,
    title: { text: 'Happy with Mapstr?', description: 'Hey! Do you like Mapstr?' },
    positiveLabel: 'Yes, I really do!', negativeLabel: 'Not that much',
  };
}

// {location?, from?, to?}: the cells newer than from, or older than to, or the newest page.
Parse.Cloud.define('retrieveNewsfeed', async request => {
  const user = requireUser(request);
  const me = await currentProfile(request);
  const followed = await followees(me);
  const { location } = request.params;
  // The app sends Date(Long.MIN_VALUE/MAX_VALUE) for an open end: a date out of range counts as none.
  const [from, to] = [request.params.from, request.params.to].map(d => (d && !isNaN(new Date(d)) ? d : null));
  const query = visibleCells(user, [me, ...followed]).descending('date').limit(PAGE);
  if (from) query.greaterThan('date', new Date(from));
  if (to) query.lessThan('date', new Date(to));
  const cells = (await query.find(MASTER)).map(cellJSON);
  if (!from && !to) {
    for (const suggestion of [await profileSuggestion(me, followed), await placeSuggestion(me, followed, location)]) {
      if (suggestion) cells.splice(Math.min(1, cells.length), 0, suggestion);
    }
    const review = await reviewCell(user, me);
    if (review) cells.unshift(review);
  }
  if (!from && cells.length < PAGE) cells.push({ id: 'end', type: 'end_of_feed', shareable: false });
  return cells;
});

Parse.Cloud.define('retrieveNewsfeedCell', async request => {
  const user = requireUser(request);
  const me = await currentProfile(request);
  const cell = await visibleCells(user, [me, ...(await followees(me))]).equalTo('objectId', String(request.params.id)).first(MASTER);
  if (!cell) fail(Parse.Error.OBJECT_NOT_FOUND, 'No such post');
  return cellJSON(cell);
});

// {id, event: displayed | opened | buttonTapped}: counts the event on a stored cell.
Parse.Cloud.define('registerNewsfeedCellEvent', async request => {
  requireUser(request);
  const counter = EVENTS[request.params.event];
  if (!counter) fail(Parse.Error.INVALID_QUERY, 'Unknown event');
  if (String(request.params.id) === reviewCellId(request.user)) {
    if (request.params.event !== 'buttonTapped') return false;
    const user = await new Parse.Query('_User').get(request.user.id, MASTER);
    user.set('remindDate', new Date(Date.now() + REVIEW.laterDays * DAY));
    await user.save(null, MASTER);
    return true;
  }
  const cell = await new Parse.Query('MAPNewsfeedCell').equalTo('objectId', String(request.params.id)).first(MASTER);
  if (!cell) return false;
  cell.increment(counter);
  await cell.save(null, MASTER);
  return true;
});

// {placeId, title, message, link, linkLabel, photos}: the owner of a place publishes a post about
// it to the feed of their followers and to the place's last posts.
Parse.Cloud.define('publishPlacePost', async request => {
  const user = requireUser(request);
  const me = await currentProfile(request);
  const p = request.params;
  const place = await new Parse.Query('MAPPlace').equalTo('objectId', String(p.placeId)).first(MASTER);
  if (!place || place.get('deleted')) fail(Parse.Error.OBJECT_NOT_FOUND, 'No such place');
  const acl = place.getACL();
  if (ownerId(place) !== user.id && !(acl && acl.getWriteAccess(user.id))) fail(Parse.Error.OPERATION_FORBIDDEN, 'Only the owner of the place publishes about it');
  const title = String(p.title || '').trim();
  if (!title) fail(Parse.Error.VALIDATION_ERROR, 'A post needs a title');
  const photos = (Array.isArray(p.photos) ? p.photos : []).filter(url => typeof url === 'string');
  const date = new Date();
  const content = {
    postTitle: title, postSubtitle: p.message || null, actionUrl: p.link || null, actionLabel: p.linkLabel || null,
    photos, socialLabel: place.get('name') || null,
  };
  const cell = new Parse.Object('MAPNewsfeedCell', {
    type: 'place_post', date, author: me, place, shareable: true, content,
    title: { text: '{0} published about {1}' },
  });
  await cell.save(null, MASTER);
  const post = { title, subtitle: content.postSubtitle, photo: photos[0] || null, path: `newsfeed/${cell.id}`, pathLabel: content.actionLabel, date };
  place.set('lastPosts', [post, ...(place.get('lastPosts') || [])].slice(0, 10));
  await place.save(null, MASTER);
  return cellJSON(cell);
});
