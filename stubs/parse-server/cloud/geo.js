// Place search and geocoding from the server's own data (the places saved by the app's users and
// the store maps), plus the podium: friends' places around a point. No outside geocoder is
// called. Regions use withinGeoBox (PostgreSQL without PostGIS) and exact distances in metres.
const {
  MASTER, fail, requireUser, escapeRegex, currentProfile, toGeoPoint, metres, boxAround, latLng,
} = require('./util');
const { relationQuery } = require('./relations');

const NEARBY_RADIUS = 2000;

// Places in a user's or a store map (not the unsaved drafts of the editor), not private.
function sharedPlaces() {
  return Parse.Query.or(new Parse.Query('MAPPlace').exists('addedBy'), new Parse.Query('MAPPlace').exists('mapId'))
    .notEqualTo('deleted', true).notEqualTo('isPrivate', true).exists('geopoint');
}

// The same real place seen in several maps shares a key.
function placeKey(place) {
  const point = place.get('geopoint');
  return place.get('googleId') || place.get('hereId')
    || `${String(place.get('name') || '').toLowerCase()}@${point.latitude.toFixed(4)},${point.longitude.toFixed(4)}`;
}

function searchItem(place, from) {
  const point = place.get('geopoint');
  const item = {
    id: place.get('googleId') || place.get('hereId') || place.id,
    placeId: place.id,
    googleId: place.get('googleId') || null,
    hereId: place.get('hereId') || null,
    name: place.get('name') || '',
    address: place.get('address') || '',
    icon: place.get('icon') || null,
    phone: place.get('phone') || null,
    website: place.get('website') || null,
    location: latLng(point),
  };
  if (from) item.distance = Math.round(metres(from, point));
  return item;
}

function uniqueByKey(places) {
  const seen = new Set();
  return places.filter(place => {
    const key = placeKey(place);
    if (seen.has(key)) return false;
    seen.add(key);
    return true;
  });
}

// A shared place whose address is the given text (else contains it), or null.
async function geocodeLocally(address) {
  const text = String(address || '').trim();
  if (!text) return null;
  const exact = await sharedPlaces().matches('address', `^${escapeRegex(text)}$`, 'i').descending('updatedAt').first(MASTER);
  if (exact) return exact;
  return sharedPlaces().matches('address', escapeRegex(text), 'i').descending('updatedAt').first(MASTER);
}

Parse.Cloud.define('geocodeAddress', async request => {
  const place = await geocodeLocally(request.params.address);
  if (!place) fail(Parse.Error.OBJECT_NOT_FOUND, 'Address not found in the local data');
  return { location: latLng(place.get('geopoint')), address: place.get('address') };
});

Parse.Cloud.define('reverseGeocodeLocation', async request => {
  const point = toGeoPoint(request.params.location);
  if (!point) fail(Parse.Error.INVALID_QUERY, 'location is required');
  const [sw, ne] = boxAround(point, 500);
  const places = await sharedPlaces().exists('address').withinGeoBox('geopoint', sw, ne).limit(200).find(MASTER);
  const nearest = places
    .filter(p => p.get('address'))
    .sort((a, b) => metres(point, a.get('geopoint')) - metres(point, b.get('geopoint')))[0];
  if (!nearest) fail(Parse.Error.OBJECT_NOT_FOUND, 'No known address here');
  return { location: latLng(nearest.get('geopoint')), address: nearest.get('address') };
});

Parse.Cloud.define('searchPlacesNearby', async request => {
  const point = toGeoPoint(request.params.location);
  if (!point) fail(Parse.Error.INVALID_QUERY, 'location is required');
  const [sw, ne] = boxAround(point, NEARBY_RADIUS);
  const places = await sharedPlaces().withinGeoBox('geopoint', sw, ne).descending('updatedAt').limit(500).find(MASTER);
  const near = places
    .filter(p => metres(point, p.get('geopoint')) <= NEARBY_RADIUS)
    .sort((a, b) => metres(point, a.get('geopoint')) - metres(point, b.get('geopoint')));
  return uniqueByKey(near).slice(0, 30).map(p => searchItem(p, point));
});

// text, viewport [corner, corner], location, type ("address" searches addresses, else names).
Parse.Cloud.define('autocomplete', async request => {
  const p = request.params;
  const text = String(p.text || '').trim();
  if (!text) return [];
  const field = p.type === 'address' ? 'address' : 'name';
  const query = sharedPlaces().matches(field, escapeRegex(text), 'i');
  const corners = Array.isArray(p.viewport) ? p.viewport.map(toGeoPoint).filter(Boolean) : [];
  if (corners.length === 2) {
    const sw = new Parse.GeoPoint(Math.min(corners[0].latitude, corners[1].latitude), Math.min(corners[0].longitude, corners[1].longitude));
    const ne = new Parse.GeoPoint(Math.max(corners[0].latitude, corners[1].latitude), Math.max(corners[0].longitude, corners[1].longitude));
    if (sw.latitude < ne.latitude && sw.longitude < ne.longitude) query.withinGeoBox('geopoint', sw, ne);
  }
  const from = toGeoPoint(p.location);
  let places = await query.descending('updatedAt').limit(200).find(MASTER);
  if (from) places.sort((a, b) => metres(from, a.get('geopoint')) - metres(from, b.get('geopoint')));
  places = uniqueByKey(places).slice(0, 10);
  return places.map(place => Object.assign(searchItem(place, from), {
    type: field === 'address' ? 'address' : 'place',
    description: [place.get('name'), place.get('address')].filter(Boolean).join(', '),
  }));
});

// --- podium ----------------------------------------------------------------------------------

// region: {center: GeoPoint, distance: radius in metres}.
function region(params) {
  const r = params.region || {};
  const center = toGeoPoint(r.center);
  const distance = Number(r.distance);
  if (!center || !(distance > 0)) fail(Parse.Error.INVALID_QUERY, 'region {center, distance} is required');
  return { center, distance: Math.min(distance, 2000000) };
}

function placesIn({ center, distance }, query) {
  const [sw, ne] = boxAround(center, distance);
  return query.withinGeoBox('geopoint', sw, ne).limit(5000).find(MASTER)
    .then(list => list.filter(p => metres(center, p.get('geopoint')) <= distance));
}

// Profiles the current user follows, keyed by their user id.
async function followedProfiles(request) {
  const me = await currentProfile(request);
  const relations = await relationQuery(me, null).equalTo('type', 'follow').include('followee').findAll(MASTER);
  const byUser = new Map();
  for (const relation of relations) {
    const profile = relation.get('followee');
    if (profile && profile.get('userId')) byUser.set(profile.get('userId'), profile);
  }
  return byUser;
}

// [{place, users: [MAPUserProfile], count}], the places most friends have, nearest first on ties.
Parse.Cloud.define('retrieveFriendsPodium', async request => {
  requireUser(request);
  const area = region(request.params);
  const friends = await followedProfiles(request);
  if (!friends.size) return [];
  const owners = [...friends.keys()].map(id => Parse.User.createWithoutData(id));
  const places = await placesIn(area, sharedPlaces().containedIn('addedBy', owners));
  const groups = new Map();
  for (const place of places) {
    const key = placeKey(place);
    if (!groups.has(key)) groups.set(key, { place, users: new Map() });
    const profile = friends.get(place.get('addedBy').id);
    groups.get(key).users.set(profile.id, profile);
  }
  return [...groups.values()]
    .map(g => ({ place: g.place, users: [...g.users.values()], count: g.users.size }))
    .sort((a, b) => b.count - a.count
      || metres(area.center, a.place.get('geopoint')) - metres(area.center, b.place.get('geopoint')))
    .slice(0, 50);
});

// [{mapInfo, count}]: store maps with places in the region, most places first.
Parse.Cloud.define('searchStoreAround', async request => {
  const area = region(request.params);
  const places = await placesIn(area, sharedPlaces().exists('mapId'));
  const counts = new Map();
  for (const place of places) counts.set(place.get('mapId'), (counts.get(place.get('mapId')) || 0) + 1);
  if (!counts.size) return [];
  const infos = await new Parse.Query('MAPMapInfo')
    .containedIn('mapId', [...counts.keys()]).notEqualTo('priceMode', 'hidden').include('author').find(MASTER);
  return infos
    .map(mapInfo => ({ mapInfo, count: counts.get(mapInfo.get('mapId')) }))
    .sort((a, b) => b.count - a.count);
});

// What friends (and, with withMaps, store maps) say about the same place:
// [{friend: MAPUserProfile | MAPMapInfo, place, comment, tags: [names]}].
Parse.Cloud.define('retrievePlaceFriends', async request => {
  const user = requireUser(request);
  const { visiblePlace } = require('./maps');
  const place = await visiblePlace(user, request.params.placeId);
  const point = place.get('geopoint');
  const same = [];
  if (place.get('googleId')) same.push(sharedPlaces().equalTo('googleId', place.get('googleId')));
  if (point && place.get('name')) {
    const [sw, ne] = boxAround(point, 50);
    same.push(sharedPlaces().matches('name', `^${escapeRegex(place.get('name'))}$`, 'i').withinGeoBox('geopoint', sw, ne));
  }
  if (!same.length) return [];
  const matches = (await Parse.Query.or(...same).notEqualTo('objectId', place.id).limit(500).find(MASTER));
  const friends = await followedProfiles(request);
  const withMaps = !!request.params.withMaps;
  const mapInfos = new Map();
  if (withMaps) {
    const mapIds = [...new Set(matches.map(p => p.get('mapId')).filter(Boolean))];
    const infos = await new Parse.Query('MAPMapInfo').containedIn('mapId', mapIds).find(MASTER);
    for (const info of infos) mapInfos.set(info.get('mapId'), info);
  }
  const tagIds = [...new Set(matches.flatMap(p => (p.get('tags') || []).map(t => t.id)))];
  const tags = await new Parse.Query('MAPTag').containedIn('objectId', tagIds).notEqualTo('isPrivate', true).find(MASTER);
  const tagById = new Map(tags.map(t => [t.id, t]));
  const result = [];
  for (const match of matches) {
    const owner = match.get('addedBy');
    const friend = (owner && friends.get(owner.id)) || (withMaps && mapInfos.get(match.get('mapId')));
    if (!friend) continue;
    result.push({
      friend,
      place: match,
      comment: match.get('userComment') || '',
      tags: (match.get('tags') || []).map(t => tagById.get(t.id)).filter(Boolean),
      date: match.updatedAt,
    });
  }
  return result.sort((a, b) => b.date - a.date);
});

module.exports = { geocodeLocally };
