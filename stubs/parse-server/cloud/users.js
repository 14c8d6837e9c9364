// Accounts and profiles: the _User triggers that give each new user a MAPUserProfile, and the
// cloud functions of the account, profile, settings, referral and analytics screens.
const {
  MASTER, fail, requireUser, escapeRegex, currentProfile, profileOf,
} = require('./util');
const mail = require('../mail');

const ALIAS_RE = /^[A-Za-z0-9_.]{3,30}$/;
const EMAIL_RE = /^[^\s@]+@[^\s@]+\.[^\s@]+$/;
const PHONE_RE = /^\+?[0-9]{4,15}$/;

// Push settings keys, matching the app's notification channels (core/notifications).
const NOTIFICATION_SECTIONS = [
  {
    name: 'Social',
    content: [
      { key: 'invites_received', name: 'New invite received' },
      { key: 'invites_accepted', name: 'Invite accepted' },
      { key: 'social_place', name: 'New place added' },
      { key: 'social_newfriend', name: 'New friend on Mapstr' },
      { key: 'inbox_new_message', name: 'New message' },
    ],
  },
  {
    name: 'Maps',
    content: [{ key: 'push_map', name: 'Event-based maps' }],
  },
];

// --- aliases ---------------------------------------------------------------------------------

function checkAliasFormat(alias) {
  if (typeof alias !== 'string' || !ALIAS_RE.test(alias)) {
    fail(Parse.Error.VALIDATION_ERROR, 'An alias has 3 to 30 letters, digits, "." or "_"');
  }
}

// True when no other profile uses the alias (compared without case).
async function aliasIsFree(alias, ownProfileId) {
  const query = new Parse.Query('MAPUserProfile')
    .matches('alias', `^${escapeRegex(alias)}$`, 'i');
  if (ownProfileId) query.notEqualTo('objectId', ownProfileId);
  return (await query.count(MASTER)) === 0;
}

// A free alias made from the username or e-mail of a new user, e.g. "jane.doe" or "jane.doe42".
async function defaultAlias(user) {
  const source = (user.get('email') || user.get('username') || 'user').split('@')[0];
  let base = source.replace(/[^A-Za-z0-9_.]/g, '').slice(0, 24);
  if (base.length < 3) base = `user${base}`;
  for (let i = 0; i < 50; i++) {
    const candidate = i === 0 ? base : `${base}${Math.floor(Math.random() * 10000)}`;
    if (await aliasIsFree(candidate)) return candidate;
  }
  return `${base}${Date.now()}`;
}

async function newReferralCode() {
  const letters = 'ABCDEFGHJKLMNPQRSTUVWXYZ23456789';
  for (;;) {
    let code = '';
    for (let i = 0; i < 6; i++) code += letters[Math.floor(Math.random() * letters.length)];
    const used = await new Parse.Query('_User').equalTo('referralCode', code).count(MASTER);
    if (!used) return code;
  }
}

// --- _User triggers --------------------------------------------------------------------------

// Fields that only the server sets (reverted when a client sends them).
const SERVER_USER_FIELDS = ['referralCredit', 'referralCode', 'referredBy', 'premiumStatus', 'emailBounced', 'analyticsProperties'];
const SERVER_PROFILE_FIELDS = ['accountType', 'user', 'userId', 'followersCount', 'followeesCount', 'placesCount'];
// What only a payment the server recorded grants (store.js): a client that sends them is refused.
const PAID_USER_FIELDS = ['premiumRights', 'premiumStatus'];
const PAID_PROFILE_FIELDS = ['ambassador'];

function refusePaidFields(request, keys) {
  if (request.master) return;
  const sent = keys.filter(key => request.object.dirtyKeys().includes(key));
  if (sent.length) fail(Parse.Error.OPERATION_FORBIDDEN, `${sent.join(', ')} is granted by a payment only`);
}

function revertServerFields(request, keys) {
  if (request.master) return;
  for (const key of keys) if (request.object.dirty(key)) request.object.revert(key);
}

Parse.Cloud.beforeSave(Parse.User, async request => {
  const user = request.object;
  refusePaidFields(request, PAID_USER_FIELDS);
  revertServerFields(request, [...SERVER_USER_FIELDS, 'userProfile']);
  if (request.original || user.get('userProfile')) return;
  // Check what the sign-up would reject before making the profile, so no profile is left behind.
  const username = user.get('username');
  if (username && await new Parse.Query('_User').equalTo('username', username).count(MASTER)) {
    fail(Parse.Error.USERNAME_TAKEN, 'Account already exists for this username.');
  }
  const email = user.get('email');
  if (email && await new Parse.Query('_User').matches('email', `^${escapeRegex(email)}$`, 'i').count(MASTER)) {
    fail(Parse.Error.EMAIL_TAKEN, 'Account already exists for this email address.');
  }
  const profile = new Parse.Object('MAPUserProfile');
  profile.set({
    alias: await defaultAlias(user),
    firstName: user.get('firstName'),
    lastName: user.get('lastName'),
    name: [user.get('firstName'), user.get('lastName')].filter(Boolean).join(' ') || undefined,
    accountType: 'user',
    isPublic: false,
    followersCount: 0,
    followeesCount: 0,
    placesCount: 0,
  });
  const acl = new Parse.ACL();
  acl.setPublicReadAccess(true);
  profile.setACL(acl);
  await profile.save(null, MASTER);
  user.set('userProfile', profile);
  user.set('referralCode', await newReferralCode());
  user.set('referralCredit', 0);
});

Parse.Cloud.afterSave(Parse.User, async request => {
  const user = request.object;
  const pointer = user.get('userProfile');
  if (!pointer) return;
  const profile = await pointer.fetch(MASTER);
  if (profile.get('userId') === user.id) return;
  const acl = new Parse.ACL(user);
  acl.setPublicReadAccess(true);
  profile.set({ user, userId: user.id });
  profile.setACL(acl);
  await profile.save(null, MASTER);
});

// Profiles are made by the server; clients edit names, description, website, picture, alias
// (checked here) and isPublic.
Parse.Cloud.beforeSave('MAPUserProfile', async request => {
  if (request.master) return;
  const profile = request.object;
  if (!request.original) fail(Parse.Error.OPERATION_FORBIDDEN, 'Profiles are created with the user');
  refusePaidFields(request, PAID_PROFILE_FIELDS);
  revertServerFields(request, SERVER_PROFILE_FIELDS);
  if (profile.dirty('alias')) {
    checkAliasFormat(profile.get('alias'));
    if (!(await aliasIsFree(profile.get('alias'), profile.id))) {
      fail(Parse.Error.DUPLICATE_VALUE, 'This alias is already used');
    }
  }
});

// --- accounts --------------------------------------------------------------------------------

// The accounts used on this device: [{profile, connectWith: e-mail | "facebook" | "google"}].
Parse.Cloud.define('listUserAccounts', async request => {
  const deviceId = request.params.googleAccountId;
  if (typeof deviceId !== 'string' || !deviceId) return [];
  const users = await new Parse.Query('_User')
    .equalTo('googleAccountId', deviceId)
    .include('userProfile')
    .descending('updatedAt')
    .limit(20)
    .find(MASTER);
  const accounts = [];
  for (const user of users) {
    const authData = user.get('authData') || {};
    const profile = user.get('userProfile');
    let connectWith = null;
    if (authData.facebook) connectWith = 'facebook';
    else if (authData.google) connectWith = 'google';
    else if (EMAIL_RE.test(user.get('email') || '')) connectWith = user.get('email');
    else if (EMAIL_RE.test(user.get('username') || '')) connectWith = user.get('username');
    if (profile && connectWith) accounts.push({ profile, connectWith });
  }
  return accounts;
});

Parse.Cloud.define('validateAlias', async request => {
  const alias = request.params.alias;
  checkAliasFormat(alias);
  const own = request.user ? await currentProfile(request) : null;
  if (!(await aliasIsFree(alias, own && own.id))) {
    fail(Parse.Error.DUPLICATE_VALUE, 'This alias is already used');
  }
  return alias;
});

Parse.Cloud.define('askForNewAlias', async request => {
  const alias = request.params.alias;
  checkAliasFormat(alias);
  const profile = await currentProfile(request);
  if (!(await aliasIsFree(alias, profile.id))) {
    fail(Parse.Error.DUPLICATE_VALUE, 'This alias is already used');
  }
  profile.set('alias', alias);
  await profile.save(null, MASTER);
  return alias;
});

// {email}: whether an account already uses this e-mail (the login screen's sign-up / log-in choice).
Parse.Cloud.define('isExistingUser', async request => {
  const email = String(request.params.email || '').trim().toLowerCase();
  return (await new Parse.Query('_User').equalTo('email', email).count(MASTER)) > 0;
});

// {email}: the address to use. A domain one letter away from a domain that other users have is
// answered corrected (the app offers the correction); a malformed address is refused.
Parse.Cloud.define('checkEmailValidity', async request => {
  const email = String(request.params.email || '').trim().toLowerCase();
  if (!EMAIL_RE.test(email)) fail(Parse.Error.INVALID_EMAIL_ADDRESS, 'This e-mail address is not valid');
  const [name, domain] = email.split('@');
  const users = await new Parse.Query('_User').exists('email').select('email').findAll(MASTER);
  const domains = new Set(users.map(u => String(u.get('email') || '').split('@')[1]).filter(Boolean));
  if (domains.has(domain)) return email;
  const near = [...domains].find(known => oneEditApart(known, domain));
  return near ? `${name}@${near}` : email;
});

function oneEditApart(a, b) {
  if (Math.abs(a.length - b.length) > 1) return false;
  let i = 0;
  while (i < a.length && a[i] === b[i]) i++;
  const rest = (x, y) => a.slice(x) === b.slice(y);
  return rest(i + 1, i + 1) || rest(i + 1, i) || rest(i, i + 1)
    || (a[i] === b[i + 1] && a[i + 1] === b[i] && rest(i + 2, i + 2));
}

// {code}: 200 usable e-mail, 404 none, 401 malformed, 400 known to bounce.
Parse.Cloud.define('checkCurrentUserEmailUsage', async request => {
  const user = await new Parse.Query('_User').get(requireUser(request).id, MASTER);
  const email = user.get('email');
  let code = 200;
  if (!email) code = 404;
  else if (!EMAIL_RE.test(email)) code = 401;
  else if (user.get('emailBounced') === true) code = 400;
  return { code, email: email || null };
});

Parse.Cloud.define('getNotificationSettings', async request => {
  const user = await new Parse.Query('_User').get(requireUser(request).id, MASTER);
  const settings = user.get('push_settings') || {};
  const value = key => (typeof settings[key] === 'boolean' ? settings[key] : true);
  return {
    notifications: value('notifications'),
    sections: NOTIFICATION_SECTIONS.map(section => ({
      name: section.name,
      content: section.content.map(entry => ({ key: entry.key, name: entry.name, value: value(entry.key) })),
    })),
  };
});

// --- profile ---------------------------------------------------------------------------------

Parse.Cloud.define('updateProfile', async request => {
  const p = request.params;
  const user = await new Parse.Query('_User').get(requireUser(request).id, MASTER);
  const profile = await currentProfile(request);
  for (const key of ['firstName', 'lastName', 'description', 'website']) {
    if (p[key] !== undefined && p[key] !== null) {
      if (typeof p[key] !== 'string') fail(Parse.Error.INVALID_VALUE, `${key} must be text`);
      profile.set(key, p[key].trim());
    }
  }
  if (p.firstName || p.lastName) {
    const name = [profile.get('firstName'), profile.get('lastName')].filter(Boolean).join(' ');
    profile.set('name', name);
  }
  if (p.picture) {
    if (!(p.picture instanceof Parse.File)) fail(Parse.Error.INVALID_VALUE, 'picture must be a file');
    profile.set('picture', p.picture);
    profile.set('pictureUrl', p.picture.url());
  }
  if (p.email) {
    const email = String(p.email).trim();
    if (!EMAIL_RE.test(email)) fail(Parse.Error.INVALID_EMAIL_ADDRESS, 'Invalid e-mail address');
    const taken = await new Parse.Query('_User')
      .matches('email', `^${escapeRegex(email)}$`, 'i')
      .notEqualTo('objectId', user.id)
      .count(MASTER);
    if (taken) fail(Parse.Error.EMAIL_TAKEN, 'Account already exists for this email address.');
    user.set('email', email);
    user.unset('emailBounced');
    await user.save(null, MASTER);
  }
  await profile.save(null, MASTER);
  return profile;
});

Parse.Cloud.define('updateUserPhone', async request => {
  const region = String(request.params.phoneRegion || '').toUpperCase();
  const phone = String(request.params.phone || '').replace(/[\s\-().]/g, '');
  if (!PHONE_RE.test(phone)) fail(Parse.Error.INVALID_VALUE, 'Invalid phone number');
  if (region && !/^[A-Z]{2}$/.test(region)) fail(Parse.Error.INVALID_VALUE, 'Invalid phone region');
  const user = await new Parse.Query('_User').get(requireUser(request).id, MASTER);
  user.set({ phoneNumber: phone, phoneRegion: region });
  await user.save(null, MASTER);
  return user;
});

// Public or private account. Going public accepts the pending follow requests; going private
// with removeFollowers drops the current followers.
Parse.Cloud.define('askForPublicAccount', async request => {
  const profile = await currentProfile(request);
  const isPublic = request.params.public === true || request.params.public === 1;
  profile.set('isPublic', isPublic);
  await profile.save(null, MASTER);
  const relations = require('./relations');
  if (isPublic) {
    const pending = await new Parse.Query('MAPRelationship')
      .equalTo('followee', profile).equalTo('type', 'request').findAll(MASTER);
    for (const relation of pending) relation.set('type', 'follow');
    await Parse.Object.saveAll(pending, MASTER);
  } else if (request.params.removeFollowers === true || request.params.removeFollowers === 1) {
    const followers = await new Parse.Query('MAPRelationship')
      .equalTo('followee', profile).equalTo('type', 'follow').findAll(MASTER);
    await Parse.Object.destroyAll(followers, MASTER);
  }
  await relations.updateCounts(profile);
  return profile;
});

Parse.Cloud.define('retrieveUsersContaining', async request => {
  const text = String(request.params.text || '').trim();
  if (text.length < 2) return [];
  const pattern = escapeRegex(text);
  const fields = ['alias', 'name', 'firstName', 'lastName'];
  const query = Parse.Query.or(
    ...fields.map(field => new Parse.Query('MAPUserProfile').matches(field, pattern, 'i'))
  );
  query.exists('userId');
  if (request.user) {
    const own = await currentProfile(request);
    query.notEqualTo('objectId', own.id);
  }
  return query.ascending('alias').limit(30).find(MASTER);
});

// --- referral --------------------------------------------------------------------------------

async function referrerOf(code, user) {
  if (typeof code !== 'string' || !code.trim()) return null;
  const query = new Parse.Query('_User').equalTo('referralCode', code.trim().toUpperCase());
  if (user) query.notEqualTo('objectId', user.id);
  return query.first(MASTER);
}

Parse.Cloud.define('validateReferralCode', async request => {
  return !!(await referrerOf(request.params.code, request.user));
});

// Links the current user to the referrer once; both get one referral credit.
Parse.Cloud.define('registerReferralCode', async request => {
  const user = await new Parse.Query('_User').get(requireUser(request).id, MASTER);
  if (user.get('referredBy')) fail(Parse.Error.DUPLICATE_VALUE, 'A referral code is already registered');
  const referrer = await referrerOf(request.params.code, user);
  if (!referrer) fail(Parse.Error.OBJECT_NOT_FOUND, 'Unknown referral code');
  referrer.increment('referralCredit');
  user.increment('referralCredit');
  user.set('referredBy', referrer);
  await Parse.Object.saveAll([referrer, user], MASTER);
  return user;
});

// --- analytics -------------------------------------------------------------------------------

// Keys Parse accepts inside an Object field.
function validKey(key) {
  return typeof key === 'string' && key.length > 0 && key.length <= 100 && !/[$.]/.test(key);
}

Parse.Cloud.define('setUserAnalyticsProperties', async request => {
  const user = await new Parse.Query('_User').get(requireUser(request).id, MASTER);
  const properties = Object.assign({}, user.get('analyticsProperties'));
  let changed = 0;
  for (const [key, value] of Object.entries(request.params)) {
    if (!validKey(key)) continue;
    properties[key] = value === undefined ? null : value;
    changed++;
  }
  user.set('analyticsProperties', properties);
  await user.save(null, MASTER);
  return { updated: changed };
});

Parse.Cloud.define('incrementUserAnalyticsProperty', async request => {
  const key = request.params.key;
  if (!validKey(key)) fail(Parse.Error.INVALID_KEY_NAME, 'Invalid property name');
  const user = await new Parse.Query('_User').get(requireUser(request).id, MASTER);
  const properties = Object.assign({}, user.get('analyticsProperties'));
  properties[key] = (Number(properties[key]) || 0) + 1;
  user.set('analyticsProperties', properties);
  await user.save(null, MASTER);
  return properties[key];
});

// --- export ----------------------------------------------------------------------------------

function csvCell(value) {
  const text = value === undefined || value === null ? '' : String(value);
  return /[",\n]/.test(text) ? `"${text.replace(/"/g, '""')}"` : text;
}

// Writes the user's places as a CSV file, records it in MAPExport and mails its link to the
// user's address through the local outbox (../mail.js). Answers false when there is no address.
Parse.Cloud.define('exportMap', async request => {
  const user = await new Parse.Query('_User').get(requireUser(request).id, MASTER);
  const tags = await new Parse.Query('MAPTag').equalTo('owner', user).findAll(MASTER);
  const tagNames = new Map(tags.map(tag => [tag.id, tag.get('name')]));
  const places = await new Parse.Query('MAPPlace')
    .equalTo('addedBy', user).notEqualTo('deleted', true).findAll(MASTER);
  places.sort((a, b) => a.createdAt - b.createdAt);
  const rows = [['name', 'address', 'latitude', 'longitude', 'tags', 'comment', 'phone', 'website']];
  for (const place of places) {
    const point = place.get('geopoint');
    const names = (place.get('tags') || []).map(tag => tagNames.get(tag.id)).filter(Boolean);
    rows.push([
      place.get('name'), place.get('address'), point && point.latitude, point && point.longitude,
      names.join('; '), place.get('userComment'), place.get('phone'), place.get('website'),
    ]);
  }
  const csv = rows.map(row => row.map(csvCell).join(',')).join('\n');
  const file = new Parse.File('mapstr-export.csv', { base64: Buffer.from(csv).toString('base64') }, 'text/csv');
  await file.save(MASTER);
  const email = user.get('email');
  if (email) {
    await mail.sendMail({
      to: email,
      subject: 'Your Mapstr map',
      text: `Your map (${places.length} places) as a CSV file: ${file.url()}`,
    });
  }
  const record = new Parse.Object('MAPExport');
  record.set({ user, file, email: email || null, placesCount: places.length, sent: !!email });
  record.setACL(new Parse.ACL(user));
  await record.save(null, MASTER);
  return !!email;
});

// --- delete account --------------------------------------------------------------------------

// Deletes the signed-in user (only they may delete themselves) with what belongs to them: their
// profile, places, tags, relations, notifications, news feed cells and sessions.
Parse.Cloud.define('deleteUserAndData', async request => {
  const current = requireUser(request);
  const userId = request.params.userId || current.id;
  if (userId !== current.id) fail(Parse.Error.OPERATION_FORBIDDEN, 'Only the user may delete their account');
  const user = await new Parse.Query('_User').get(userId, MASTER);
  const profile = await profileOf(user);
  const owned = [
    new Parse.Query('MAPPlace').equalTo('addedBy', user),
    new Parse.Query('MAPTag').equalTo('owner', user),
    new Parse.Query('MAPNotification').equalTo('user', user),
    new Parse.Query('MAPNewsfeedCell').equalTo('audience', user),
    new Parse.Query('_Session').equalTo('user', user),
  ];
  if (profile) {
    owned.push(
      new Parse.Query('MAPRelationship').equalTo('follower', profile),
      new Parse.Query('MAPRelationship').equalTo('followee', profile),
      new Parse.Query('MAPNewsfeedCell').equalTo('author', profile));
  }
  for (const query of owned) {
    const objects = await query.findAll(MASTER);
    if (objects.length) await Parse.Object.destroyAll(objects, MASTER);
  }
  if (profile) await profile.destroy(MASTER);
  await user.destroy(MASTER);
  return true;
});

module.exports = { aliasIsFree };
