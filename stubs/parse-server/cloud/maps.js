// The maps: loadMap (a user's or a store map's places and tags), the place helpers of the editor
// (create from a dictionary, copy, refresh) and the MAPPlace / MAPTag triggers.
//   MAPPlace: addedBy -> _User (owner), mapId (store map), name, address, geopoint, location
//     {lat, lng}, tags [MAPTag], deleted, isPrivate, googleId, hereId, facebookId, phone,
//     website, icon, userComment, photos, mainPhoto, openingHours, rating, copiedFrom
//   MAPTag: owner -> _User, mapId (store map), name, color "r,g,b" (0..1), deleted, isPrivate,
//     isToNotify, defaultTags_toTry
const { MASTER, fail, requireUser, profileOf, toGeoPoint } = require('./util');
const { isOpenProfile, relationQuery } = require('./relations');
const geo = require('./geo');

const TO_TRY_COLOR = '0.960784314,0.650980392,0.137254902';
// Descriptive fields copied from one place to another (never the owner, tags or comment).
const DETAIL_FIELDS = ['name', 'address', 'geopoint', 'location', 'googleId', 'hereId', 'facebookId',
  'phone', 'website', 'icon', 'openingHours', 'timeZone', 'rating', 'photos', 'mainPhoto', 'menu'];

function ids(list) {
  return Array.isArray(list) ? list.filter(id => typeof id === 'string' && id) : [];
}

function ownerId(place) {
  const owner = place.get('addedBy') || place.get('owner');
  return owner ? owner.id : null;
}

// --- access ----------------------------------------------------------------------------------

// Whether user may edit the map of owner (owner's collaborativeMode: collaborative, everyone,
// collaborators [MAPUserProfile]).
async function isCollaborator(user, owner) {
  const mode = owner.get('collaborativeMode') || {};
  if (!user || mode.collaborative !== true) return false;
  if (mode.everyone === true) return true;
  const me = await profileOf(user);
  return !!me && (mode.collaborators || []).some(c => c && (c.id === me.id || c.objectId === me.id));
}

// Whether the current user may see the map of owner (own, open profile, followed, collaborator).
async function canSeeUserMap(user, owner, ownerProfile) {
  if (user && owner.id === user.id) return true;
  if (ownerProfile && isOpenProfile(ownerProfile)) return true;
  if (!user || !ownerProfile) return false;
  const me = await profileOf(user);
  if (me && await relationQuery(me, ownerProfile).equalTo('type', 'follow').count(MASTER)) return true;
  return isCollaborator(user, owner);
}

// Store map access: free maps, maps bought (MAPPurchase) and the author's own maps.
async function canSeeStoreMap(user, mapInfo) {
  const priceMode = mapInfo.get('priceMode') || 'free';
  if (priceMode === 'free') return true;
  if (!user) return false;
  const author = mapInfo.get('author');
  if (author) {
    const authorProfile = await author.fetch(MASTER);
    if (authorProfile.get('userId') === user.id) return true;
  }
  const bought = await new Parse.Query('MAPPurchase')
    .equalTo('user', user).equalTo('mapInfo', mapInfo).containedIn('status', ['active', 'hidden'])
    .count(MASTER);
  return bought > 0;
}

// --- default tags ----------------------------------------------------------------------------

async function ensureToTryTag(user) {
  const existing = await new Parse.Query('MAPTag')
    .equalTo('owner', user).equalTo('defaultTags_toTry', true).notEqualTo('deleted', true).first(MASTER);
  if (existing) return existing;
  const tag = new Parse.Object('MAPTag', {
    owner: user, name: 'To try', color: TO_TRY_COLOR, deleted: false, isPrivate: false,
    isToNotify: false, defaultTags_toTry: true,
  });
  tag.setACL(ownerAcl(user, true));
  return tag.save(null, MASTER);
}

function ownerAcl(user, publicRead) {
  const acl = new Parse.ACL(user);
  acl.setPublicReadAccess(publicRead);
  return acl;
}

// --- loadMap ---------------------------------------------------------------------------------

function applySync(query, params) {
  if (params.sinceDate instanceof Date) query.greaterThan('createdAt', params.sinceDate);
  if (params.syncDate instanceof Date) query.greaterThan('updatedAt', params.syncDate);
  else query.notEqualTo('deleted', true);
  return query;
}

async function loadStoreMaps(user, params, mapIds) {
  const infos = await new Parse.Query('MAPMapInfo').containedIn('mapId', mapIds).findAll(MASTER);
  const open = [];
  for (const info of infos) if (await canSeeStoreMap(user, info)) open.push(info);
  if (!open.length) fail(Parse.Error.OPERATION_FORBIDDEN, 'This map is not available');
  const openIds = open.map(info => info.get('mapId'));
  const places = await applySync(new Parse.Query('MAPPlace').containedIn('mapId', openIds), params).findAll(MASTER);
  const tagIds = new Set(places.flatMap(p => (p.get('tags') || []).map(t => t.id)));
  const tags = await applySync(Parse.Query.or(
    new Parse.Query('MAPTag').containedIn('mapId', openIds),
    new Parse.Query('MAPTag').containedIn('objectId', [...tagIds])
  ), params).findAll(MASTER);
  const result = { places, tags, pinSize: 1.0, orderedTags: [] };
  if (open.length === 1 && open[0].get('route')) result.route = open[0].get('route');
  return result;
}

async function loadPlacesById(user, params, placeIds) {
  const found = await applySync(new Parse.Query('MAPPlace').containedIn('objectId', placeIds), params).findAll(MASTER);
  const places = found.filter(p => !p.get('isPrivate') || (user && ownerId(p) === user.id));
  const tagIds = [...new Set(places.flatMap(p => (p.get('tags') || []).map(t => t.id)))];
  const tags = (await new Parse.Query('MAPTag').containedIn('objectId', tagIds).findAll(MASTER))
    .filter(t => !t.get('isPrivate') || (user && t.get('owner') && t.get('owner').id === user.id));
  return { places, tags, pinSize: 1.0, orderedTags: [] };
}

async function loadUserMaps(request, userIds) {
  const params = request.params;
  const user = request.user;
  const owners = await new Parse.Query('_User').containedIn('objectId', userIds).include('userProfile').findAll(MASTER);
  if (!owners.length) fail(Parse.Error.OBJECT_NOT_FOUND, 'No such user');
  for (const owner of owners) {
    if (!(await canSeeUserMap(user, owner, owner.get('userProfile')))) {
      fail(Parse.Error.OPERATION_FORBIDDEN, 'This map is private');
    }
  }
  const own = owners.length === 1 && user && owners[0].id === user.id;
  const defaultTags = params.defaultTags || (params.filters && params.filters.defaultTags);
  if (own && defaultTags) await ensureToTryTag(owners[0]);

  const placeQuery = applySync(new Parse.Query('MAPPlace').containedIn('addedBy', owners), params);
  const tagQuery = applySync(new Parse.Query('MAPTag').containedIn('owner', owners), params);
  if (!own) {
    placeQuery.notEqualTo('isPrivate', true);
    tagQuery.notEqualTo('isPrivate', true);
  }
  const tagIds = ids(params.tags);
  if (tagIds.length) tagQuery.containedIn('objectId', tagIds);
  const placeIds = ids(params.places);
  if (placeIds.length) placeQuery.containedIn('objectId', placeIds);

  // The places carry their tags whole (names and colours for the pins and the tag list); on
  // another's map without its private tags (rebuilt, not set: a changed object is sent as a pointer).
  let places = await placeQuery.include('tags').findAll(MASTER);
  if (!own) {
    // A followed map's places added since the follower last opened it are new (isNew).
    const seenAt = owners.length === 1 && user ? await lastSeen(user, owners[0]) : null;
    places = places.map(p => {
      const json = Object.assign(p.toJSON(), { className: 'MAPPlace' });
      json.tags = (json.tags || []).filter(t => t && !t.isPrivate);
      json.isNew = !!seenAt && p.createdAt > seenAt;
      return Parse.Object.fromJSON(json);
    });
  }
  if (tagIds.length) places = places.filter(p => (p.get('tags') || []).some(t => t && tagIds.includes(t.id)));
  const result = { places, tags: await tagQuery.findAll(MASTER) };
  const owner = owners[0];
  const pinSize = Number(owner.get('pinSize'));
  result.pinSize = pinSize >= 0.1 ? pinSize : 1.0;
  const visibleTags = new Set(result.tags.map(t => t.id));
  result.orderedTags = (owner.get('orderedTags') || []).filter(t => t && (own || visibleTags.has(t.id)));
  const collaborative = owner.get('collaborativeMode');
  if (collaborative && typeof collaborative === 'object') {
    const profiles = (collaborative.collaborators || []).map(c => c.objectId || c.id).filter(Boolean);
    const collaborators = await new Parse.Query('MAPUserProfile').containedIn('objectId', profiles).find(MASTER);
    result.collaborative = Object.assign({}, collaborative, { collaborators });
  }
  if (!own && user) await markSeen(user, owner);
  return result;
}

// When the current user last opened the followed map of owner (or started following it); null
// if they don't follow it.
async function lastSeen(user, owner) {
  const me = await profileOf(user);
  const ownerProfile = owner.get('userProfile');
  if (!me || !ownerProfile) return null;
  const relation = await relationQuery(me, ownerProfile).equalTo('type', 'follow').first(MASTER);
  return relation ? (relation.get('lastSeenAt') || relation.createdAt) : null;
}

// Remembers when the current user last opened a followed map (for newPlacesCount).
async function markSeen(user, owner) {
  const me = await profileOf(user);
  const ownerProfile = owner.get('userProfile');
  if (!me || !ownerProfile) return;
  const relation = await relationQuery(me, ownerProfile).equalTo('type', 'follow').first(MASTER);
  if (relation) {
    relation.set('lastSeenAt', new Date());
    await relation.save(null, MASTER);
  }
}

// params: users [userId], maps [mapId], places [placeId], tags [tagId], sinceDate, syncDate,
// defaultTags. Answers {places, tags, pinSize, orderedTags, collaborative?, route?}.
Parse.Cloud.define('loadMap', async request => {
  const params = request.params;
  const mapIds = ids(params.maps);
  if (mapIds.length) return loadStoreMaps(request.user, params, mapIds);
  const userIds = ids(params.users);
  const placeIds = ids(params.places);
  if (!userIds.length && placeIds.length) return loadPlacesById(request.user, params, placeIds);
  if (!userIds.length) userIds.push(requireUser(request).id);
  return loadUserMaps(request, userIds);
});

// --- single places ---------------------------------------------------------------------------

async function visiblePlace(user, placeId) {
  if (typeof placeId !== 'string' || !placeId) fail(Parse.Error.INVALID_QUERY, 'A place id is required');
  const place = await new Parse.Query('MAPPlace').equalTo('objectId', placeId).first(MASTER);
  if (!place || (place.get('isPrivate') && (!user || ownerId(place) !== user.id))) {
    fail(Parse.Error.OBJECT_NOT_FOUND, 'No such place');
  }
  return place;
}

// A new place, saved with no owner yet: the editor sets addedBy (or mapId) and saves it, so it
// shows in no map until then.
async function newPlace(user, fields) {
  const place = new Parse.Object('MAPPlace');
  for (const key of DETAIL_FIELDS) {
    if (fields[key] !== undefined && fields[key] !== null) place.set(key, fields[key]);
  }
  const point = place.get('geopoint');
  if (point) place.set('location', { lat: point.latitude, lng: point.longitude });
  const freshUser = await new Parse.Query('_User').get(user.id, MASTER);
  place.set({ deleted: false, isPrivate: freshUser.get('defaultPrivacyPrivate') === true, tags: [] });
  if (fields.copiedFrom) place.set('copiedFrom', fields.copiedFrom);
  place.setACL(ownerAcl(user, !place.get('isPrivate')));
  return place.save(null, MASTER);
}

function copyDetails(from) {
  const fields = {};
  for (const key of DETAIL_FIELDS) if (from.get(key) !== undefined) fields[key] = from.get(key);
  return fields;
}

// The freshest shared place with the same Google id, used to fill in missing details.
function sharedTwin(googleId, exceptId) {
  if (!googleId) return null;
  const query = new Parse.Query('MAPPlace')
    .equalTo('googleId', googleId).notEqualTo('isPrivate', true).notEqualTo('deleted', true)
    .descending('updatedAt');
  if (exceptId) query.notEqualTo('objectId', exceptId);
  return query.first(MASTER);
}

Parse.Cloud.define('retrievePlace', async request => visiblePlace(request.user, request.params.placeId));

Parse.Cloud.define('copyPlace', async request => {
  const user = requireUser(request);
  const source = await visiblePlace(user, request.params.placeId);
  return newPlace(user, Object.assign(copyDetails(source), { copiedFrom: source }));
});

Parse.Cloud.define('createWithGooglePlace', async request => {
  const user = requireUser(request);
  const googleId = request.params.place_id;
  if (typeof googleId !== 'string' || !googleId) fail(Parse.Error.INVALID_QUERY, 'place_id is required');
  const source = await sharedTwin(googleId);
  if (!source) fail(Parse.Error.OBJECT_NOT_FOUND, 'This place is not in the local data');
  return newPlace(user, Object.assign(copyDetails(source), { copiedFrom: source }));
});

// dictionary: name, address, location {latitude, longitude}, googleId | id, hereId, phone,
// website, icon, ... (a search result or a shared address). Missing coordinates are geocoded
// from local data (the address, else its town), missing details taken from a shared place with
// the same Google id.
Parse.Cloud.define('createPlaceFromDictionary', async request => {
  const user = requireUser(request);
  const d = request.params.dictionary;
  if (!d || typeof d !== 'object') fail(Parse.Error.INVALID_QUERY, 'dictionary is required');
  const text = key => (typeof d[key] === 'string' && d[key].trim() ? d[key].trim() : undefined);
  const fields = {
    name: text('name'),
    address: text('address') || text('formatted_address') || text('vicinity'),
    googleId: text('googleId') || text('place_id'),
    hereId: text('hereId'),
    facebookId: text('facebookId'),
    phone: text('phone') || text('phoneNumber'),
    website: text('website'),
    icon: text('icon'),
  };
  if (!fields.googleId && text('id') && !text('hereId')) fields.googleId = text('id');
  fields.geopoint = toGeoPoint(d.location) || toGeoPoint(d.geopoint)
    || toGeoPoint({ latitude: d.lat, longitude: d.lng });
  // A place named by its Google id alone is placed where the shared place with that id is.
  const twin = await sharedTwin(fields.googleId);
  if (!fields.geopoint && twin) fields.geopoint = twin.get('geopoint') || null;
  // An address not stored itself is placed at its nearest known part: the text after its first
  // comma (postcode and town), and so on ("8 Rue X, 75006 Paris" where a place of 75006 Paris is).
  const parts = (fields.address || '').split(',').map(part => part.trim()).filter(Boolean);
  for (let i = 0; i < parts.length && !fields.geopoint; i++) {
    const found = await geo.geocodeLocally(parts.slice(i).join(', '));
    if (found) fields.geopoint = found.get('geopoint');
  }
  if (!fields.geopoint) fail(Parse.Error.INVALID_VALUE, 'The place has no location');
  if (twin) {
    for (const [key, value] of Object.entries(copyDetails(twin))) {
      if (fields[key] === undefined) fields[key] = value;
    }
  }
  if (!fields.name) fields.name = fields.address || '';
  return newPlace(user, fields);
});

// Refreshes a place of the current user from the local data: coordinates in both forms, details
// missing here but known on a shared place with the same Google id, and usersCount.
Parse.Cloud.define('updatePlace', async request => {
  const user = requireUser(request);
  const place = await visiblePlace(user, request.params.objectId);
  const acl = place.getACL();
  if (acl && !acl.getWriteAccess(user.id)) fail(Parse.Error.OPERATION_FORBIDDEN, 'Not your place');
  const point = place.get('geopoint') || toGeoPoint({
    latitude: (place.get('location') || {}).lat, longitude: (place.get('location') || {}).lng,
  });
  if (point) place.set({ geopoint: point, location: { lat: point.latitude, lng: point.longitude } });
  const twin = await sharedTwin(place.get('googleId'), place.id);
  if (twin) {
    for (const key of ['phone', 'website', 'openingHours', 'timeZone', 'rating', 'icon', 'menu']) {
      if (!place.get(key) && twin.get(key)) place.set(key, twin.get(key));
    }
  }
  if (place.get('googleId')) {
    const same = await new Parse.Query('MAPPlace')
      .equalTo('googleId', place.get('googleId')).notEqualTo('deleted', true).findAll(MASTER);
    place.set('usersCount', new Set(same.map(ownerId).filter(Boolean)).size);
  }
  return place.save(null, MASTER);
});

// --- triggers --------------------------------------------------------------------------------

// Places and tags: written by their owner, or by a collaborator of the owner's map (the owner
// keeps write access), or by the author of the store map they belong to (mapId). Public read
// unless private. The cloud functions' own saves (master key) set their ACL themselves.
async function guard(request, ownerKey) {
  if (request.master) return;
  const object = request.object;
  const user = requireUser(request);
  if (!object.existed() && ownerKey === 'owner' && !object.get('owner')) object.set('owner', user);
  const acl = object.getACL() || ownerAcl(user, true);
  const owner = object.get(ownerKey);
  if (object.dirty(ownerKey) && owner && owner.id !== user.id) {
    const ownerUser = await new Parse.Query('_User').get(owner.id, MASTER).catch(() => null);
    if (!ownerUser || !(await isCollaborator(user, ownerUser))) {
      fail(Parse.Error.OPERATION_FORBIDDEN, 'Not a collaborator of this map');
    }
    acl.setWriteAccess(owner.id, true);
  }
  if (object.dirty('mapId') && object.get('mapId')) {
    const info = await new Parse.Query('MAPMapInfo').equalTo('mapId', object.get('mapId')).include('author').first(MASTER);
    if (!info || !info.get('author') || info.get('author').get('userId') !== user.id) {
      fail(Parse.Error.OPERATION_FORBIDDEN, 'Not the author of this map');
    }
  }
  if (object.dirty('isPrivate')) acl.setPublicReadAccess(object.get('isPrivate') !== true);
  object.setACL(acl);
}

Parse.Cloud.beforeSave('MAPPlace', async request => {
  await guard(request, 'addedBy');
  const place = request.object;
  const location = place.get('location');
  if (!place.get('geopoint') && location && typeof location === 'object') {
    const point = toGeoPoint({ latitude: location.lat, longitude: location.lng });
    if (point) place.set('geopoint', point);
  }
});

Parse.Cloud.beforeSave('MAPTag', request => guard(request, 'owner'));

// Keeps the owner's place counts (profile placesCount, user totalPlacesCount) current.
Parse.Cloud.afterSave('MAPPlace', async request => {
  await require('./collaboration').recordCollaboration(request);
  const owner = request.object.get('addedBy');
  if (!owner) return;
  const count = await new Parse.Query('MAPPlace').equalTo('addedBy', owner).notEqualTo('deleted', true).count(MASTER);
  const user = await new Parse.Query('_User').get(owner.id, MASTER).catch(() => null);
  if (!user) return;
  user.set('totalPlacesCount', count);
  await user.save(null, MASTER);
  const profile = await profileOf(user);
  if (profile) {
    profile.set('placesCount', count);
    await profile.save(null, MASTER);
  }
});

module.exports = { visiblePlace, ownerId };

// --- place sheet -----------------------------------------------------------------------------

// params: placeId, dealId. Activates the place's deal ({id, title, description}) for the current
// user, once: a MAPDealRedemption (user, place, dealId) records it.
Parse.Cloud.define('redeemPlaceDeal', async request => {
  const user = requireUser(request);
  const place = await visiblePlace(user, request.params.placeId);
  const deal = place.get('deal');
  const dealId = request.params.dealId;
  if (!deal || typeof dealId !== 'string' || deal.id !== dealId) fail(Parse.Error.OBJECT_NOT_FOUND, 'No such deal');
  const done = await new Parse.Query('MAPDealRedemption')
    .equalTo('user', user).equalTo('place', place).equalTo('dealId', dealId).first(MASTER);
  if (done) fail(Parse.Error.DUPLICATE_VALUE, 'This deal is already activated');
  const redemption = new Parse.Object('MAPDealRedemption');
  redemption.set({ user, place, dealId });
  redemption.setACL(new Parse.ACL(user));
  await redemption.save(null, MASTER);
  return true;
});

// params: placeId, languageCode. The place's comment in that language: the translation kept in
// the place's localizedComments {languageCode: text}, else the comment as written.
Parse.Cloud.define('retrievePlaceLocalizedComment', async request => {
  const place = await visiblePlace(request.user, request.params.placeId);
  const translations = place.get('localizedComments') || {};
  const code = request.params.languageCode;
  return (typeof code === 'string' && typeof translations[code] === 'string') ? translations[code] : (place.get('userComment') || '');
});
