// Local stand-ins for the outside services the import screens call (Foursquare, Instagram,
// Facebook Graph) and for Facebook's login (its OAuth dialog and the Graph's /me), mounted by index.js under /providers; the app reaches them through the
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

module.exports = router;

if (require.main === module) {
  express().use('/providers', router).listen(Number(process.env.PROVIDERS_PORT || 1340), '127.0.0.1');
}
