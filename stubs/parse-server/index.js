// Local stand-in back end for the Mapstr app: the real parse-server package on the local
// PostgreSQL database, with the app's cloud functions in ./cloud. It serves the app's tests
// and a local start of the app. Start and stop it with ./server.sh, which also prepares the
// database and passes DATABASE_URI.
// Logs go to stdout only (server.sh writes them to parse-server.log), not to ./logs.
process.env.PARSE_SERVER_LOGS_FOLDER = process.env.PARSE_SERVER_LOGS_FOLDER || 'null';
const path = require('path');
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');
const { ensureSchema } = require('./schema');
const mail = require('./mail');

const port = Number(process.env.PARSE_PORT || 1337);
const serverURL = process.env.PARSE_SERVER_URL || `http://127.0.0.1:${port}/parse`;

const config = {
  appId: process.env.PARSE_APP_ID || 'mapstr-local',
  masterKey: process.env.PARSE_MASTER_KEY || 'mapstr-local-master',
  serverURL,
  databaseURI:
    process.env.DATABASE_URI || 'postgres://mapstr:mapstr@127.0.0.1:5432/mapstr',
  cloud: path.join(__dirname, 'cloud', 'main.js'),
  // The app creates its classes by saving objects.
  allowClientClassCreation: true,
  // Anonymous and username/password logins.
  enableAnonymousUsers: true,
  // Facebook log-in: the token must belong to the user id it comes with, as the Graph stand-in
  // (providers.js, /providers/facebook/me) answers.
  auth: {
    facebook: {
      validateAuthData: async authData => {
        const graph = process.env.FACEBOOK_GRAPH_URL || `http://127.0.0.1:${port}/providers/facebook`;
        const answer = await fetch(`${graph}/me?fields=id&access_token=${encodeURIComponent(authData.access_token || '')}`);
        const me = answer.ok ? await answer.json() : null;
        if (!me || me.id !== authData.id) {
          throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'Facebook auth is invalid for this user.');
        }
      },
      validateAppId: async () => {},
    },
  },
  // As in classic Parse: users are publicly readable, private fields are hidden below.
  enforcePrivateUsers: false,
  protectedFields: {
    _User: { '*': ['email', 'phoneNumber', 'phoneRegion', 'googleAccountId', 'analyticsProperties'] },
  },
  // ParseFile uploads go to ./files (GridFS is Mongo-only).
  filesAdapter: new FSFilesAdapter({ filesSubDirectory: 'mapstr-local' }),
  fileUpload: { enableForAnonymousUser: true, enableForAuthenticatedUser: true },
  // Password reset mails go to the local outbox (mail.js); e-mail addresses are not verified.
  appName: 'Mapstr',
  publicServerURL: serverURL,
  emailAdapter: mail,
  verifyUserEmails: false,
  // Installations are saved by the app; pushes go to the local outbox (push.js), as there is no
  // delivery service here.
  push: { adapter: new (require('./push').OutboxPushAdapter)() },
  logLevel: process.env.PARSE_LOG_LEVEL || 'info',
};

// parse-server 9 stops when a saved object holding a pointer without objectId goes through a
// beforeSave trigger, so such requests are refused here, before parse-server sees them.
const parseJson = express.json({ type: () => true, limit: '20mb' });

function hasEmptyPointer(value, depth = 0) {
  if (!value || typeof value !== 'object' || depth > 20) return false;
  if (value.__type === 'Pointer' && (typeof value.objectId !== 'string' || !value.objectId)) return true;
  return Object.values(value).some(v => hasEmptyPointer(v, depth + 1));
}

function rejectEmptyPointers(req, res, next) {
  if (req.path.startsWith('/files')) return next();
  parseJson(req, res, err => {
    if (err) return next(err);
    if (hasEmptyPointer(req.body)) {
      return res.status(400).json({ code: 106, error: 'A pointer has no objectId' });
    }
    next();
  });
}

async function main() {
  const server = new ParseServer(config);
  await server.start();
  const app = express();
  app.use('/parse', rejectEmptyPointers, server.app);
  // Stand-ins for the outside services of the import screens (Foursquare, Instagram, Facebook).
  app.use('/providers', require('./providers'));
  // Fields the cloud code queries, and the store classes' permissions (before serving).
  await ensureSchema(global.Parse);
  const httpServer = app.listen(port, process.env.PARSE_HOST || '127.0.0.1', () => {
    console.log(`mapstr local parse-server on ${serverURL} (appId ${config.appId})`);
  });
  const shutdown = () => {
    httpServer.close(() => process.exit(0));
    setTimeout(() => process.exit(0), 3000).unref();
  };
  process.on('SIGTERM', shutdown);
  process.on('SIGINT', shutdown);
}

main().catch(err => {
  console.error('parse-server failed to start:', err);
  process.exit(1);
});
