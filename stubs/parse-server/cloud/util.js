// Small helpers shared by the cloud functions.
const MASTER = { useMasterKey: true };

function fail(code, message) {
  throw new Parse.Error(code, message);
}

function requireUser(request) {
  if (!request.user) fail(Parse.Error.INVALID_SESSION_TOKEN, 'A logged-in user is required');
  return request.user;
}

// Escapes a user-given text so that it matches literally inside a regular expression.
function escapeRegex(text) {
  return String(text).replace(/[.*+?^${}()|[\]\\]/g, '\\$&');
}

// The profile of a user, created by the _User triggers in users.js.
async function profileOf(user) {
  const pointer = user.get('userProfile');
  if (pointer) return pointer.fetch(MASTER);
  const fresh = await new Parse.Query('_User').get(user.id, MASTER);
  if (fresh.get('userProfile')) return fresh.get('userProfile').fetch(MASTER);
  return new Parse.Query('MAPUserProfile').equalTo('userId', user.id).first(MASTER);
}

async function currentProfile(request) {
  const profile = await profileOf(requireUser(request));
  if (!profile) fail(Parse.Error.OBJECT_NOT_FOUND, 'The current user has no profile');
  return profile;
}

// A profile from its objectId, or from the objectId of its user.
async function findProfile(id) {
  if (!id || typeof id !== 'string') fail(Parse.Error.INVALID_QUERY, 'A profile id is required');
  const byId = await new Parse.Query('MAPUserProfile').equalTo('objectId', id).first(MASTER);
  if (byId) return byId;
  const byUser = await new Parse.Query('MAPUserProfile').equalTo('userId', id).first(MASTER);
  if (!byUser) fail(Parse.Error.OBJECT_NOT_FOUND, 'No such profile');
  return byUser;
}

function userPointer(userId) {
  return Parse.User.createWithoutData(userId);
}

// {latitude, longitude} (or a Parse.GeoPoint) from the client into a Parse.GeoPoint.
function toGeoPoint(value) {
  if (!value) return null;
  if (value instanceof Parse.GeoPoint) return value;
  const lat = Number(value.latitude);
  const lng = Number(value.longitude);
  if (!Number.isFinite(lat) || !Number.isFinite(lng)) return null;
  if (lat < -90 || lat > 90 || lng < -180 || lng > 180) return null;
  return new Parse.GeoPoint(lat, lng);
}

// Distance in metres between two geopoints.
function metres(a, b) {
  return a.kilometersTo(b) * 1000;
}

// South-west and north-east corners of a box of the given radius (metres) around a point, for
// withinGeoBox (which PostgreSQL runs without PostGIS).
function boxAround(center, radius) {
  const dLat = radius / 111320;
  const cos = Math.max(Math.cos((center.latitude * Math.PI) / 180), 0.01);
  const dLng = radius / (111320 * cos);
  const sw = new Parse.GeoPoint(
    Math.max(center.latitude - dLat, -90),
    Math.max(center.longitude - dLng, -180)
  );
  const ne = new Parse.GeoPoint(
    Math.min(center.latitude + dLat, 90),
    Math.min(center.longitude + dLng, 180)
  );
  return [sw, ne];
}

function latLng(point) {
  return { latitude: point.latitude, longitude: point.longitude };
}

module.exports = {
  MASTER,
  fail,
  requireUser,
  escapeRegex,
  profileOf,
  currentProfile,
  findProfile,
  userPointer,
  toGeoPoint,
  metres,
  boxAround,
  latLng,
};
