// Local stand-ins for the outside services the import screens call (Foursquare, Instagram,
// Facebook Graph), Facebook's login (its OAuth dialog and the Graph's /me), the route and taxi
// price APIs of the place sheet (Google Distance Matrix, Citymapper, Uber, Kapten) and Branch's
// link service, mounted by index.js under /providers; the app reaches them through the
// *_url settings in src/main/res/values/config.xml. The OAuth pages approve at once for the one
// local account; the data calls answer, page by page, from providers.json for a known token and
// refuse any other. `node providers.js` serves them alone (PROVIDERS_PORT, default 1340).
const express = require('express');
const accounts = require('./providers.json');

const router = express.Router();
const PAGE = 2;

// The redirect URI is placed into the query unencoded by the app; the code or token is appended.
router.get('/foursquare/oauth2/authorize', (req, res) =>
  res.redirect(`${req.query.redirect_uri}?code=${accounts.foursquare.code}`));

router.get('/foursquare/oauth2/access_token', (req, res) =>
  req.query.code === accounts.foursquare.code
    ? res.json({ access_token: accounts.foursquare.token })
    : res.status(400).json({ error: 'invalid_grant' }));

router.get('/instagram/oauth/authorize', (req, res) =>
  res.redirect(`${req.query.redirect_uri}#access_token=${accounts.instagram.token}`));

function foursquare(req, res, answer) {
  if (req.query.oauth_token !== accounts.foursquare.token) {
    return res.status(401).json({ meta: { code: 401, errorDetail: 'OAuth token invalid or revoked.' } });
  }
  const response = answer(accounts.foursquare);
  if (!response) return res.status(404).json({ meta: { code: 404, errorDetail: 'Not found' } });
  res.json({ meta: { code: 200 }, response });
}

router.get('/foursquare/v2/users/self/lists', (req, res) => foursquare(req, res, a => ({
  lists: { count: a.lists.length, groups: [{ type: 'created', count: a.lists.length, items: a.lists.map(l => ({ id: l.id, name: l.name })) }] },
})));
router.get('/foursquare/v2/lists/:id', (req, res) => foursquare(req, res, a => {
  const list = a.lists.find(l => l.id === req.params.id);
  return list && { list: { id: list.id, name: list.name, listItems: { count: list.items.length, items: list.items } } };
}));
router.get('/foursquare/v2/users/self/checkins', (req, res) => foursquare(req, res, a => ({
  checkins: { count: a.checkins.length, items: a.checkins.map(c => ({ id: c.id })) },
})));
router.get('/foursquare/v2/checkins/:id', (req, res) => foursquare(req, res, a => {
  const checkin = a.checkins.find(c => c.id === req.params.id);
  return checkin && { checkin };
}));
router.get('/foursquare/v2/venues/:id/photos', (req, res) => foursquare(req, res, a => {
  const photos = a.photos[req.params.id] || [];
  return { photos: { count: photos.length, items: photos } };
}));

// A page of items and the absolute address of the next one, as Instagram and Graph give them.
function page(req, items, name) {
  const from = Number(req.query[name]) || 0;
  const next = new URL(`${req.protocol}://${req.get('host')}${req.originalUrl}`);
  next.searchParams.set(name, from + PAGE);
  return { data: items.slice(from, from + PAGE), next: from + PAGE < items.length ? next.toString() : undefined };
}

router.get('/instagram/v1/users/self/media/recent', (req, res) => {
  if (req.query.access_token !== accounts.instagram.token) {
    return res.status(400).json({ meta: { code: 400, error_type: 'OAuthAccessTokenException' } });
  }
  const { data, next } = page(req, accounts.instagram.media, 'max_id');
  res.json({ meta: { code: 200 }, data, pagination: { next_url: next } });
});

router.get('/facebook/v2.3/me/tagged_places', (req, res) => {
  if (req.query.access_token !== accounts.facebook.token) {
    return res.status(400).json({ error: { message: 'Invalid OAuth access token.', type: 'OAuthException', code: 190 } });
  }
  const { data, next } = page(req, accounts.facebook.tagged_places, 'offset');
  res.json({ data, paging: { next } });
});

// Facebook's login dialog: approves at once for the one local account and hands its token to the
// redirect address, as the OAuth dialog does: token, lifetime and a signed request naming the user
// in the fragment (the signature part is not checked by the SDK).
router.get('/facebook/dialog/oauth', (req, res) => {
  const b64 = text => Buffer.from(text).toString('base64url');
  const signed = `${b64('local')}.${b64(JSON.stringify({ algorithm: 'HMAC-SHA256', user_id: accounts.facebook.me.id, issued_at: Math.floor(Date.now() / 1000) }))}`;
  res.redirect(`${req.query.redirect_uri}#access_token=${accounts.facebook.token}&expires_in=5183999&signed_request=${signed}`);
});

// The Graph's /me: who the token belongs to (the Facebook auth adapter of index.js checks it).
router.get('/facebook/me', (req, res) => {
  if (req.query.access_token !== accounts.facebook.token) {
    return res.status(400).json({ error: { message: 'Invalid OAuth access token.', type: 'OAuthException', code: 190 } });
  }
  res.json(accounts.facebook.me);
});

// --- Route and taxi prices (the place sheet's route rows) ---------------------------------------
// Small replacements for the Google Distance Matrix, Citymapper, Uber and Kapten price APIs: each
// answers from the two points it is given, with the straight-line distance lengthened by a detour
// factor and the speed of the mode, and a taxi fare of a base price plus a price per kilometre.
const SPEEDS = { walking: 1.4, driving: 8.3, transit: 5.5 }; // metres per second
const DETOUR = 1.3;

function point(lat, lng) {
  const p = { lat: Number(lat), lng: Number(lng) };
  return Number.isFinite(p.lat) && Number.isFinite(p.lng) && Math.abs(p.lat) <= 90 && Math.abs(p.lng) <= 180 ? p : null;
}

function pair(text) {
  const [lat, lng] = String(text || '').split(',');
  return point(lat, lng);
}

// Road metres between two points: great-circle distance times the detour factor.
function roadMetres(a, b) {
  const rad = x => x * Math.PI / 180;
  const h = Math.sin(rad(b.lat - a.lat) / 2) ** 2 +
    Math.cos(rad(a.lat)) * Math.cos(rad(b.lat)) * Math.sin(rad(b.lng - a.lng) / 2) ** 2;
  return 2 * 6371000 * Math.asin(Math.sqrt(h)) * DETOUR;
}

const seconds = (metres, mode) => Math.max(60, Math.round(metres / SPEEDS[mode]));

function badPoints(res) {
  res.status(400).json({ error: 'Two valid points are needed' });
}

router.get('/gmaps/maps/api/distancematrix/json', (req, res) => {
  const from = pair(req.query.origins);
  const to = pair(req.query.destinations);
  const mode = SPEEDS[req.query.mode] ? req.query.mode : 'driving';
  if (!from || !to) return res.json({ status: 'INVALID_REQUEST', rows: [] });
  const metres = roadMetres(from, to);
  const duration = seconds(metres, mode);
  res.json({
    status: 'OK',
    rows: [{ elements: [{ status: 'OK', distance: { value: Math.round(metres), text: `${(metres / 1000).toFixed(1)} km` },
      duration: { value: duration, text: `${Math.round(duration / 60)} mins` } }] }],
  });
});

router.get('/citymapper/api/1/singlepointcoverage/', (req, res) => {
  const p = pair(req.query.coord);
  if (!p) return badPoints(res);
  res.json({ points: [{ covered: true, coord: [p.lat, p.lng] }] });
});

router.get('/citymapper/api/1/traveltime/', (req, res) => {
  const from = pair(req.query.startcoord);
  const to = pair(req.query.endcoord);
  if (!from || !to) return badPoints(res);
  res.json({ travel_time_minutes: Math.round(seconds(roadMetres(from, to), 'transit') / 60) });
});

// Taxi rides: [name, base price, price per km, minimum] in cents.
const RIDES = [['UberX', 250, 105, 700], ['Berline', 500, 180, 1500]];
const fare = (ride, km) => Math.max(ride[3], Math.round(ride[1] + ride[2] * km));

function rides(req, res, answer) {
  if (!/^Token \S+/.test(req.get('Authorization') || '')) return res.status(401).json({ message: 'No token' });
  const q = req.query;
  const from = point(q.start_latitude ?? q.start_lat, q.start_longitude ?? q.start_lng);
  const to = point(q.end_latitude ?? q.end_lat, q.end_longitude ?? q.end_lng);
  if (!from || !to) return badPoints(res);
  const metres = roadMetres(from, to);
  res.json({ prices: RIDES.map(ride => answer(ride, metres / 1000, seconds(metres, 'driving'))) });
}

router.get('/uber/v1/estimates/price', (req, res) => rides(req, res, (ride, km, duration) => {
  const low = Math.floor(fare(ride, km) / 100);
  const high = Math.ceil(fare(ride, km) * 1.25 / 100);
  return { localized_display_name: ride[0], display_name: ride[0], product_id: ride[0].toLowerCase(), currency_code: 'EUR',
    low_estimate: low, high_estimate: high, estimate: `€${low}-${high}`, duration, distance: +(km / 1.609).toFixed(2) };
}));

router.get('/kapten/v1/price', (req, res) => rides(req, res, (ride, km, duration) => ({
  localized_product_name: ride[0], price_min_cents: fare(ride, km), price_max_cents: Math.round(fare(ride, km) * 1.25),
  currency_code: 'EUR', duration_seconds: duration,
})));

// --- Branch's link service (api2.branch.io), for the app's share texts and deep links -------------
// v1/url makes the link of the data the app gives (its content, metadata and link settings, with
// ~feature, ~channel, ~campaign): the data travels inside the link, so a link outlives a restart.
// Opening the link sends the browser on to the app (mapstr://open?link_click_id=…), and the app's
// Branch session (v1/install, v1/open) gets back the data of the link it was opened with.
const branchJson = express.json({ type: () => true, limit: '1mb' });
const encodeLink = data => Buffer.from(JSON.stringify(data)).toString('base64url');

function decodeLink(id) {
  try {
    const data = JSON.parse(Buffer.from(String(id), 'base64url').toString());
    return data && typeof data === 'object' && !Array.isArray(data) ? data : null;
  } catch (e) {
    return null;
  }
}

const linkUrl = (req, id) => `${req.protocol}://${req.get('host')}/providers/branch/l/${id}`;

function branchKey(req, res) {
  if (/^key_(live|test)_\w+$/.test(req.body.branch_key || '')) return true;
  res.status(400).json({ error: { code: 400, message: 'Invalid or missing app id, Branch key, or secret' } });
  return false;
}

router.post('/branch/v1/url', branchJson, (req, res) => {
  if (!branchKey(req, res)) return;
  let data = req.body.data;
  if (typeof data === 'string') {
    try { data = JSON.parse(data); } catch (e) { data = {}; }
  }
  const link = Object.assign({}, data || {});
  for (const key of ['feature', 'channel', 'campaign', 'stage']) if (req.body[key]) link[`~${key}`] = req.body[key];
  if (Array.isArray(req.body.tags) && req.body.tags.length) link['~tags'] = req.body.tags;
  res.json({ url: linkUrl(req, encodeLink(link)) });
});

router.get('/branch/l/:id', (req, res) => decodeLink(req.params.id)
  ? res.redirect(`mapstr://open?link_click_id=${req.params.id}`)
  : res.status(404).send('No such link'));

function branchSession(req, res) {
  if (!branchKey(req, res)) return;
  const id = req.body.link_identifier;
  const link = id && decodeLink(id);
  const data = link ? Object.assign(link, { '+clicked_branch_link': true, '~referring_link': linkUrl(req, id) })
    : { '+clicked_branch_link': false };
  data['+is_first_session'] = req.path.endsWith('/install');
  const token = () => String(Date.now()) + String(Math.floor(Math.random() * 1e6)).padStart(6, '0');
  res.json({
    session_id: token(), identity_id: req.body.identity_id || token(),
    device_fingerprint_id: req.body.device_fingerprint_id || token(),
    link: linkUrl(req, encodeLink({})), data: JSON.stringify(data),
  });
}

router.post('/branch/v1/install', branchJson, branchSession);
router.post('/branch/v1/open', branchJson, branchSession);
// Session close, events and the like: recorded by Branch, nothing to answer.
router.post('/branch/{*rest}', branchJson, (req, res) => res.json({}));

module.exports = router;

if (require.main === module) {
  express().use('/providers', router).listen(Number(process.env.PROVIDERS_PORT || 1340), '127.0.0.1');
}
